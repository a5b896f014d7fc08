/*
 * Builds a frozen-pane attendance report for one attendance record, split into four regions: A is
 * the corner header, B the column headers, C the student names and D the status cells.
 * onCreateView reads the attendance id from the arguments, loads each student's state and the
 * report header data, then sizes the regions from the screen size and a measured line height. It
 * fills B with the header columns and adds one D row and one C row per student. B and D scroll
 * sideways together, and C and D scroll up and down together. A download button offers Excel or
 * PDF export, and the static mTitulo carries the group name into the activity title in onStart.
 */
package es.fennevan.myqualification.FragmentosReportes;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Excels.Excel_Utilidades;
import es.fennevan.myqualification.Excels.Excels_Asistencia_Simple;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Pdfs.Pdf_Utilidades;
import es.fennevan.myqualification.Pdfs.Pdfs_Asistencia_Simple;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteAsistencia;
import es.fennevan.myqualification.ScrollVie.HorizontalScroll;
import es.fennevan.myqualification.ScrollVie.VerticalScroll;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;

/**
 * Acts as the listener for both custom scroll view types, so one pair of callbacks keeps the
 * header, name and body panes aligned.
 */
public class fragReporteAsistencia extends Fragment implements HorizontalScroll.ScrollViewListener, VerticalScroll.ScrollViewListener {

    View viewReporteAsistenciaGenerar;
    TextView txv_grupo, txv_curso, txv_cf_11, getTxv_titulo;
    VerticalScroll vertical_scrollViewC, vertical_scrollViewD;
    HorizontalScroll horizontalScrollViewB, horizontalScrollViewD;
    TableLayout tableLayC, tableLayD, tableLayA, tableLayB;
    RelativeLayout relativeLayoutA, relativeLayoutB, relativeLayoutC, relativeLayoutD, relativeLayoutMain_Princ;
    TableRow tableRow, tableRowB;
    /**
     * tableColumnCountB counts the header cells added by addColumnsToTableB, and the D-filling
     * loop uses it as its column bound. tableRowCountC is the next insertion index in table C. The
     * text sizes go through TextView.setTextSize without a unit, so they are sp.
     */
    int tableColumnCountB = 0, tableRowCountC = 0, cell_text_sizet = 12, cell_altrura_size = 12, cell_text_size = 12;
    /**
     * These are static and shared by every instance, but getScreenDimension recomputes all three
     * on each onCreateView before they are used.
     */
    private static int SCREEN_WIDTH_X, SCREEN_HEIGHT_Y, alto_linear;
    String id_Asistencia;
    /**
     * Static holder for the group name, written in onCreateView and read in onStart, which runs
     * later.
     */
    static String mTitulo;
    Context context;
    Button bt_descargar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewReporteAsistenciaGenerar = inflater.inflate(R.layout.fragment_frag_reporte_generar, container, false);
        context = getActivity();
        // A view made again on this instance, after the back stack, fills its tables from empty.
        tableColumnCountB = 0;
        tableRowCountC = 0;

        // Requires arguments with a non-null "IDs" string array holding at least one element; only
        // the first id is used.
        id_Asistencia = getArguments().getStringArray("IDs")[0];
        cargarView();//Se declaran las variables disponibles en la vista
        ArrayList<AsistenciaEstado> listaAsistenciaAlumno = new AsistenciaEstado().listaAlumnoAsistencia(id_Asistencia, context);
        ArrayList<cReporteAsistencia> cReporteAsistenciaArrayList = new cReporteAsistencia().Rep_Datos_Asistencia_ID(id_Asistencia);

        // Number of report records; it sets how many status columns B and D get and gates the
        // download menu.
        int tablesizeA = cReporteAsistenciaArrayList.size();

        // Index 0 is taken from every nested list, so the report needs at least one record with at
        // least one group-course entry, one group and one course, or get(0) throws.
        String getGrupo = cReporteAsistenciaArrayList.get(0).getcReporteGrupoCursoArrayList().get(0).getcReporteGrupoArrayList().get(0).getsGrupo_Nombre();
        String getCurso = cReporteAsistenciaArrayList.get(0).getcReporteGrupoCursoArrayList().get(0).getcReporteCursoArrayList().get(0).getsCurso_Nombre();
        String getFecha = new Fechas().Date_String(cReporteAsistenciaArrayList.get(0).getdAsistencia_Fecha());
        String getNomencla = cReporteAsistenciaArrayList.get(0).getsAsistencia_Descripcion();

        getTxv_titulo = viewReporteAsistenciaGenerar.findViewById(R.id.reTvw_Titulo);
        getTxv_titulo.setText(context.getString(R.string.reporte_asistencia));

        horizontalScrollViewB.setScrollViewListener(this);
        horizontalScrollViewD.setScrollViewListener(this);
        vertical_scrollViewC.setScrollViewListener(this);
        vertical_scrollViewD.setScrollViewListener(this);

        // The file title is read from the two text views at click time. Because txv_grupo is given
        // the date below, the title has the form "<date> / <course>".
        bt_descargar.setOnClickListener(view -> {
            String nombreGrupoCurso = txv_grupo.getText().toString() + " / " + txv_curso.getText().toString();
            if (tablesizeA > 0) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_descarga, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every item returns true, whether or not it matches one of the two
                        // download cases.
                        switch (item.getItemId()) {
                            case R.id.menu_descarga_excel:
                                generarArchivoExcel(id_Asistencia, nombreGrupoCurso);
                                break;
                            case R.id.menu_descarga_pdf:
                                generarArchivoPdf(id_Asistencia, nombreGrupoCurso, getGrupo, getCurso, getFecha, getNomencla);
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            } else {
                String msg = context.getString(R.string.mensaje_sindatos);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

        getScreenDimension();
        // Name column width: alto_linear - alto_linear / 2 rounds half the line height up under
        // integer division. For example, alto_linear 41 gives 41 - 20 = 21, and 21 * 17 = 357 px.
        int ancho = (alto_linear - (alto_linear / 2)) * 17;
        // Body rows are two line heights tall, while the header regions use a single alto_linear
        // (passed at the next call).
        int altoColumas = alto_linear * 2;

        ArrayList<Integer> c_tableB = new ArrayList<>();

        // Must run after getScreenDimension, since it reads SCREEN_WIDTH_X, SCREEN_HEIGHT_Y and
        // the alto_linear passed in.
        CabezeraRowsRelativeLayout(ancho, alto_linear);

        mTitulo = getGrupo;
        txv_curso.setText(getCurso);
        // txv_grupo shows the formatted date, not the group; the group name goes to mTitulo
        // instead.
        txv_grupo.setText(getFecha);
        String ess = context.getString(R.string.menu_estudiante);
        ess += " = " + listaAsistenciaAlumno.size();
        txv_cf_11.setText(ess);
        txv_cf_11.setTextSize(cell_text_sizet);


        // Each report record adds one header cell labelled with the same "estado" text. Its width
        // is the rounded-up half line height times (label length + 3), so a 6-character label with
        // alto_linear 41 gives 21 * 9 = 189 px. c_tableB keeps each width by column index, so the
        // D cells below line up with their header.
        for (int ct = 0; ct < tablesizeA; ct++) {
            String dato1 = context.getString(R.string.estado);
            int cabcol = dato1.length() + 3;
            int an = (alto_linear - (alto_linear / 2)) * cabcol;
            addColumnsToTableB(dato1, ct, an, alto_linear);
            c_tableB.add(an);
        }

        // vc is the shared row index for C and D; both tables get exactly one row per student, in
        // list order.
        int vc = 0;//Indice de las filas C y D
        for (AsistenciaEstado list : listaAsistenciaAlumno) {
            String nombre = list.getsAlumno_ApPaterno() + " " + list.getsAlumno_Nombre();
            // The empty D row must exist first, because addColumnToTableAtD finds it with
            // getChildAt(vc).
            initializeRowForTableD(vc);
            for (int a = 0; a < tableColumnCountB; a++) {
                // The state does not depend on the column index a, so every column in a student's
                // row shows the same state.
                String dato1 = list.getEstado();

                // Any code other than the four below keeps the literal "NS"; colorTexto then
                // leaves it in the default color.
                String valor = "NS";
                switch (dato1) {
                    case ".":
                        valor = context.getString(R.string.presente);
                        break;
                    case "F":
                        valor = context.getString(R.string.ausente);
                        break;
                    case "P":
                        valor = context.getString(R.string.permiso);
                        break;
                    case "T":
                        valor = context.getString(R.string.tarde);
                        break;
                }

                addColumnToTableAtD(vc, valor, dato1, c_tableB.get(a), altoColumas);
            }
            // The name row uses the same height altoColumas as its D row, so both panes keep rows
            // aligned while they scroll together.
            addRowToTableC(nombre, ancho, altoColumas);
            vc++;
        }

        setHasOptionsMenu(true); // Se establece que el fragment tiene opciones

        Activity activity = getActivity();
        // Locks the orientation to NOSENSOR, presumably so a sensor rotation does not rebuild the
        // view with new screen measurements.
        if (activity != null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        //Implementación publicidad
        AdView mAdView = viewReporteAsistenciaGenerar.findViewById(R.id.adView);
        AdRequest mRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mRequest);
        return viewReporteAsistenciaGenerar;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Adds the back button menu to whatever the hosting activity already placed in the options
        // menu.
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //Evento al presionar el boton regresar
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.bt_regresar) {
            // Back is handed to the activity. The add item is consumed with no action, and any
            // other id returns false so others can handle it.
            requireActivity().onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.btmenu_AgregarAgregar) {
            return true;
        }
        return false;
    }

    //Llamado para creacion de excel
    public void generarArchivoExcel(String idAsistencia, String getReportTitle) {
        // Replaces '/' with '-' and ':' with '_' so the title can be used as a file name: "X / Y"
        // becomes "X - Y.xls". The viewer opens only when saveExcelFile reports success, and any
        // exception shows the error toast.
        String rep = getReportTitle.replace('/', '-').replace(':', '_') + ".xls";
        try {
            if (Excels_Asistencia_Simple.saveExcelFile(context, rep, idAsistencia)) {
                Excel_Utilidades mostrar = new Excel_Utilidades();
                mostrar.mostarExcel(context, rep);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }

    //Llamado para creacion de Pdf
    public void generarArchivoPdf(String idAsistencia, String getReportTitle, String getGrupo, String getCurso, String getFecha, String getNomencla) {

        try {
            // Same name cleanup as the Excel export but with no extension added here; crearPDF and
            // mostarPDF both receive the same base name.
            String rep = getReportTitle.replace('/', '-').replace(':', '_');
            Pdfs_Asistencia_Simple pdf = new Pdfs_Asistencia_Simple();

            if (pdf.crearPDF(context, rep, idAsistencia, getGrupo, getCurso, getFecha, getNomencla)) {
                Pdf_Utilidades mostrar = new Pdf_Utilidades();
                mostrar.mostarPDF(context, rep);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }

    //Cargar componente de la vista
    public void cargarView() {
        // Every lookup depends on viewReporteAsistenciaGenerar being inflated first, so this must
        // run after the inflate in onCreateView.
        relativeLayoutMain_Princ = viewReporteAsistenciaGenerar.findViewById(R.id.Prin_re);
        relativeLayoutA = viewReporteAsistenciaGenerar.findViewById(R.id.reA);
        relativeLayoutB = viewReporteAsistenciaGenerar.findViewById(R.id.reB);
        relativeLayoutC = viewReporteAsistenciaGenerar.findViewById(R.id.reC);
        relativeLayoutD = viewReporteAsistenciaGenerar.findViewById(R.id.reD);
        horizontalScrollViewB = viewReporteAsistenciaGenerar.findViewById(R.id.hScroB);
        horizontalScrollViewD = viewReporteAsistenciaGenerar.findViewById(R.id.hScroD);
        vertical_scrollViewC = viewReporteAsistenciaGenerar.findViewById(R.id.vScroC);
        vertical_scrollViewD = viewReporteAsistenciaGenerar.findViewById(R.id.vScroD);
        txv_cf_11 = viewReporteAsistenciaGenerar.findViewById(R.id.txv_cf_11);
        tableRowB = viewReporteAsistenciaGenerar.findViewById(R.id.tableRB);
        tableLayC = viewReporteAsistenciaGenerar.findViewById(R.id.tableLayC);
        tableLayD = viewReporteAsistenciaGenerar.findViewById(R.id.tableLayD);
        tableLayA = viewReporteAsistenciaGenerar.findViewById(R.id.tableLayA);
        tableLayB = viewReporteAsistenciaGenerar.findViewById(R.id.tableLayB);
        txv_grupo = viewReporteAsistenciaGenerar.findViewById(R.id.txv_repor_gener_descri);
        txv_curso = viewReporteAsistenciaGenerar.findViewById(R.id.txv_repor_gener_curso);
        bt_descargar = viewReporteAsistenciaGenerar.findViewById(R.id.bt_descargar);
    }

    private void getScreenDimension() {//obtener ancho y alto de la pantalla
        Point posicion = new Point();//obtener ancho y alto de la pantalla
        // getSize reports the display size in pixels, which later sets the widths of B and the
        // height of C.
        Display tamanio = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        tamanio.getSize(posicion);
        SCREEN_WIDTH_X = posicion.x;
        SCREEN_HEIGHT_Y = posicion.y;
        // The TextView is never attached to the layout; it only measures the line height of
        // cell_altrura_size text. Ten pixels of padding are then added to give alto_linear.
        TextView tv = new TextView(context.getApplicationContext());
        tv.setTextSize(cell_altrura_size);
        tv.setText("A");
        alto_linear = tv.getLineHeight() + 10;

    }

    /**
     * A sits at the top left at name width by header height. B sits to the right of A and takes
     * the rest of the screen width, and C sits below A and takes the rest of the screen height. D
     * is not sized here.
     */
    private synchronized void CabezeraRowsRelativeLayout(int ancho, int altoColumas) {//ancho y alto de Linear Layout

        //Cremos la tabla de la cabecera (A)
        RelativeLayout.LayoutParams layoutParamsA = new RelativeLayout.LayoutParams(ancho, altoColumas);
        relativeLayoutA.setLayoutParams(layoutParamsA);

        //Crear la tabla de tipo calificacion (B)
        RelativeLayout.LayoutParams layoutParamsB = new RelativeLayout.LayoutParams(SCREEN_WIDTH_X - ancho, altoColumas);
        layoutParamsB.addRule(RelativeLayout.RIGHT_OF, R.id.reA);
        relativeLayoutB.setLayoutParams(layoutParamsB);

        //Crear la tabla de los nombres (C)
        RelativeLayout.LayoutParams layoutParamsC = new RelativeLayout.LayoutParams(ancho, SCREEN_HEIGHT_Y - altoColumas);
        layoutParamsC.addRule(RelativeLayout.BELOW, R.id.reA);
        relativeLayoutC.setLayoutParams(layoutParamsC);
    }

    /**
     * Each header cell is a TableRow holding one centred TextView, tagged with its column index c
     * and added to tableRowB. The counter increment is what bounds the per-student column loop in
     * onCreateView.
     */
    private synchronized void addColumnsToTableB(String tipo, int c, int ancho, int altoColumas) {
        tableRow = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ancho, altoColumas);
        tableRow.setLayoutParams(layoutParams);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_cabezera));
        TextView tv = new TextView(context.getApplicationContext());
        tv.setText(tipo);
        tv.setTextSize(cell_text_size);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.color_letra_cabezera));
        tableRow.addView(tv);
        tableRow.setTag(c);
        tableRow.setPadding(10, 0, 0, 0);
        tableRowB.addView(tableRow);
        tableColumnCountB++;
    }

    /**
     * The name cell (a TableRow holding a vertical LinearLayout with the text) is wrapped in a
     * second TableRow before insertion. Inserting at tableRowCountC and then incrementing it
     * appends rows in call order.
     */
    private synchronized void addRowToTableC(String nombre, int ancho, int altoColumas) {
        TableRow tbr;
        tbr = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ancho, altoColumas);
        tbr.setBackground(getResources().getDrawable(R.drawable.borde_columna1));
        tbr.setLayoutParams(layoutParams);
        LinearLayout lnl = new LinearLayout(context.getApplicationContext());
        lnl.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context.getApplicationContext());
        tv.setText(nombre);
        tv.setTextSize(cell_text_size);
        tv.setTextColor(getResources().getColor(R.color.color_letra_columna1));
        lnl.addView(tv);
        tbr.addView(lnl);
        tbr.setPadding(10, 3, 3, 4);
        TableRow tbp = new TableRow(context.getApplicationContext());
        tbp.addView(tbr);
        tbr.setGravity(Gravity.CENTER_VERTICAL);
        tableLayC.addView(tbp, tableRowCountC);
        tableRowCountC++;
    }

    /**
     * Adds an empty row at index v. addView with an index requires v to be no greater than the
     * current child count, which the loop keeps by counting up from 0.
     */
    private synchronized void initializeRowForTableD(int v) {
        TableRow tbr;
        tbr = new TableRow(context.getApplicationContext());
        tableLayD.addView(tbr, v);
    }

    /**
     * Appends one status cell to the existing D row v, cast to TableRow. The cell's tag holds its
     * TextView.
     */
    private synchronized void addColumnToTableAtD(int v, String textAtD, String codigo, int ancho, int altoColumas) {
        TableRow tbr;
        tbr = (TableRow) tableLayD.getChildAt(v);
        tableRow = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ancho, altoColumas);
        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_cuadrado));
        tableRow.setLayoutParams(layoutParams);
        TextView tv = new TextView(context.getApplicationContext());
        tv.setText(textAtD);
        tv.setTextSize(cell_text_size);
        tv.setGravity(Gravity.CENTER);
        colorTexto(tv, codigo);
        tableRow.setTag(tv);
        tableRow.setPadding(10, 0, 0, 0);
        tableRow.addView(tv);
        tableRow.setGravity(Gravity.CENTER);
        tbr.addView(tableRow);
    }

    private void colorTexto(TextView tv, String codigo) {
        // The default color is set first, so any code outside the four cases keeps it; the codes
        // match the label switch in onCreateView.
        tv.setTextColor(getResources().getColor(R.color.color_letra_d));//Color por defecto en caso de no existir el código
        switch (codigo) {
            case ".":
                tv.setTextColor(getResources().getColor(R.color.presente));
                break;
            case "T":
                tv.setTextColor(getResources().getColor(R.color.tarde));
                break;
            case "P":
                tv.setTextColor(getResources().getColor(R.color.permiso));
                break;
            case "F":
                tv.setTextColor(getResources().getColor(R.color.ausente));
                break;
        }
    }

    //Sincronizando el scroll de las tablas en las filas
    @Override
    public void onScrollChanged(HorizontalScroll scrollView, int x, int y, int oldx, int oldy) {
        // Matches the view by identity and mirrors its offset onto the partner. scrollTo to an
        // unchanged position does not fire onScrollChanged again, so the mirrored calls do not
        // bounce forever.
        if (scrollView == horizontalScrollViewB) {
            horizontalScrollViewD.scrollTo(x, y);
        } else if (scrollView == horizontalScrollViewD) {
            horizontalScrollViewB.scrollTo(x, y);
        }
    }

    //Sincronizando el scroll de las tablas en las columnas
    @Override
    public void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldx, int oldy) {
        // Same mirroring for vertical scrolling, keeping the name pane C level with the body pane
        // D.
        if (scrollView == vertical_scrollViewC) {
            vertical_scrollViewD.scrollTo(x, y);
        } else if (scrollView == vertical_scrollViewD) {
            vertical_scrollViewC.scrollTo(x, y);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast requires the host activity to be MainActivity. mTitulo holds the group name set
        // during onCreateView.
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.set_Title(mTitulo);
    }
}
