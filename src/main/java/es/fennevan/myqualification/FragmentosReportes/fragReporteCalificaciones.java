/*
 * Builds a scrollable grade report screen and offers to export the grade to Excel or PDF. The
 * screen has a fixed corner header, a column header strip, a student name column and a grid of
 * grade cells. onCreateView reads the grade id from the "IDs" argument and loads the student grade
 * list and the grade report rows. It sizes the layouts from the screen size and a measured text
 * line height, then fills header table B with one column per report row, column C with one name
 * per student and grid D with one row per student. The scroll callbacks copy horizontal scrolling
 * between B and D, and vertical scrolling between C and D, so headers stay aligned with the grid.
 * The download button opens a popup, and the chosen item saves the file and then opens it.
 */
package es.fennevan.myqualification.FragmentosReportes;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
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

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Excels.Excel_Utilidades;
import es.fennevan.myqualification.Excels.Excels_Calificacion_Grupo_Curso_General;
import es.fennevan.myqualification.Excels.Excels_Calificacion_Simple;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.Pdfs.Pdf_Utilidades;
import es.fennevan.myqualification.Pdfs.Pdfs_Calificacion_Simple;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteCalificacion;
import es.fennevan.myqualification.ScrollVie.HorizontalScroll;
import es.fennevan.myqualification.ScrollVie.VerticalScroll;

import java.util.ArrayList;

public class fragReporteCalificaciones extends Fragment implements HorizontalScroll.ScrollViewListener, VerticalScroll.ScrollViewListener {

    /**
     * A is the top-left corner header, B the column header strip, C the name column and D the
     * grade grid; CabezeraRowsRelativeLayout sizes A, B and C, and D is not resized in this class.
     */
    RelativeLayout relativeLayoutA,relativeLayoutB,relativeLayoutC,relativeLayoutD,relativeLayoutMain_Princ;
    HorizontalScroll horizontalScrollViewB,horizontalScrollViewD;
    VerticalScroll vertical_scrollViewC,vertical_scrollViewD;
    TableLayout tableLayA,tableLayB,tableLayC,tableLayD;
    /**
     * tableRow is a scratch reference that addColumnsToTableB and addColumnToTableAtD reuse for
     * the cell being built; tableRowB is the single header row that receives every column cell.
     */
    TableRow tableRow,tableRowB;
    /**
     * Counts the header columns added so far; onCreateView uses it as the number of grade cells
     * per student row, so each grid row has as many cells as the header.
     */
    int tableColumnCountB = 0;
    /**
     * Next insertion index in table C, advanced once per student name.
     */
    int tableRowCountC = 0;
    /**
     * Static, so every instance shares them and getScreenDimension overwrites them on each view
     * creation; alto_linear is the measured line height plus 10 pixels and is the unit for all
     * cell sizes.
     */
    private static int SCREEN_WIDTH_X,SCREEN_HEIGHT_Y,alto_linear;
    Button bt_descargar;
    Context context;
    /**
     * Group name of the first student, or empty; it becomes the activity title in onStart and the
     * PDF title. Being static, it is shared across instances.
     */
    static String mTitulo;
    /**
     * id_Calificiacion is the grade id taken from the arguments; desCalificiacionFecha is the
     * grade date handed to the PDF export.
     */
    String id_Calificiacion,desCalificiacionFecha;
    TextView txv_Descripc,txv_curso,getTxv_titulo,txv_cf_11;
    View viewReporteGenerar;
    /*
     *Tamaño de los textos tanto la altura .
     */
    int cell_text_sizet=12,cell_altrura_size=12, cell_text_size=12;

    public fragReporteCalificaciones() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewReporteGenerar = inflater.inflate(R.layout.fragment_frag_reporte_generar, container, false);
        // A view made again on this instance, after the back stack, fills its tables from empty.
        tableColumnCountB = 0;
        tableRowCountC = 0;

        //Valores iniciales.
        context =  getActivity();
        // The caller must pass a string array under "IDs", and only its first element is read;
        // with no arguments getArguments() returns null and this line throws.
        id_Calificiacion = getArguments().getStringArray("IDs")[0];
        ArrayList<CalificacionesNota> calificiacionesNotas = new CalificacionesNota().listaAlumnoNota(id_Calificiacion,context);
        ArrayList<cReporteCalificacion> reporteCalificaciones = new cReporteCalificacion().Rep_Datos_Calificacion_ID(id_Calificiacion);
        // The report list, not the student list, decides how many header columns are built and
        // whether the download menu opens.
        int tamanio_lista_alumnos = reporteCalificaciones.size();

        getTxv_titulo = viewReporteGenerar.findViewById(R.id.reTvw_Titulo);
        getTxv_titulo.setText(context.getString(R.string.reporte_calificacion));


        //Asignación de los RelativeLayout
        relativeLayoutMain_Princ = viewReporteGenerar.findViewById(R.id.Prin_re);
        relativeLayoutA = viewReporteGenerar.findViewById(R.id.reA);
        relativeLayoutB = viewReporteGenerar.findViewById(R.id.reB);
        relativeLayoutC = viewReporteGenerar.findViewById(R.id.reC);
        relativeLayoutD = viewReporteGenerar.findViewById(R.id.reD);

        //Asignación de los HorizontalScroll.
        horizontalScrollViewB = viewReporteGenerar.findViewById(R.id.hScroB);
        horizontalScrollViewD = viewReporteGenerar.findViewById(R.id.hScroD);

        //Asignación de los VerticalScroll.
        vertical_scrollViewC = viewReporteGenerar.findViewById(R.id.vScroC);
        vertical_scrollViewD = viewReporteGenerar.findViewById(R.id.vScroD);

        //TextView
        txv_cf_11 = viewReporteGenerar.findViewById(R.id.txv_cf_11);

        //Asingación de las TableRow
        tableRowB = viewReporteGenerar.findViewById(R.id.tableRB);

        //Asignación de las TableLayout
        tableLayC = viewReporteGenerar.findViewById(R.id.tableLayC);
        tableLayD = viewReporteGenerar.findViewById(R.id.tableLayD);
        tableLayA = viewReporteGenerar.findViewById(R.id.tableLayA);
        tableLayB = viewReporteGenerar.findViewById(R.id.tableLayB);

        //Esta escuchar los scroll
        horizontalScrollViewB.setScrollViewListener(this);
        horizontalScrollViewD.setScrollViewListener(this);
        vertical_scrollViewC.setScrollViewListener(this);
        vertical_scrollViewD.setScrollViewListener(this);

        //TextView
        txv_Descripc = viewReporteGenerar.findViewById(R.id.txv_repor_gener_descri);
        txv_curso = viewReporteGenerar.findViewById(R.id.txv_repor_gener_curso);
        bt_descargar = viewReporteGenerar.findViewById(R.id.bt_descargar);
        bt_descargar.setOnClickListener(view1 -> {
            // The file name joins description and course with " / "; each generator turns the
            // slash into a hyphen before saving.
            String sNombreArchivo = (txv_Descripc.getText().toString())+" / "+(txv_curso.getText().toString());

            // With no report rows there is nothing to export, so only a short toast appears
            // instead of the menu.
            if (tamanio_lista_alumnos > 0 )
            {
                    PopupMenu popupMenu = new PopupMenu(context,view1);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_descarga,popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId())
                            {
                                case R.id.menu_descarga_excel:
                                    generarArchivoExcel(id_Calificiacion,sNombreArchivo);
                                    break;
                                case R.id.menu_descarga_pdf:
                                    generarArchivoPdf(id_Calificiacion,sNombreArchivo,mTitulo,txv_curso.getText().toString(),desCalificiacionFecha,txv_Descripc.getText().toString());
                                    break;
                            }
                            // Returning true marks every menu click as handled, including an item
                            // that matches neither case.
                            return true;
                        }
                    });
                    popupMenu.show();
                }else {
                String mensaje = context.getString(R.string.mensaje_sindatos);
                Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
            }
        });

        /*
        *Generar el tamaño de la pantalla y asignar los tamaño a los relativelayout.
         */
        getScreenDimension();

        // Trace with alto_linear 40: altoText = 40 - 20 = 20, ancho_linear = 80, header A width =
        // 20 * 17 = 340 and header height 40. For an odd value altoText rounds up, since 41 - 41/2
        // = 41 - 20 = 21.
        int altoText = fragReporteCalificaciones.alto_linear;
        altoText =altoText - (altoText/2);
        // ancho_linear serves as the row height for both name cells in C and grade cells in D, so
        // the two tables' rows line up.
        int ancho_linear = (fragReporteCalificaciones.alto_linear)*2;
        int ancho_linear_CAbezera_A = altoText *17;
        int alto_cabezeraA = fragReporteCalificaciones.alto_linear;
        ArrayList<Integer> opciones_Width = new ArrayList<>();

        //Asignación de tamaño a la relativelayout CABEZERA.
        CabezeraRowsRelativeLayout(ancho_linear_CAbezera_A, alto_cabezeraA);

        //Asignación de valores al TextView.
        // With no active student to grade, the group and course names stay empty.
        String nombre_curso = calificiacionesNotas.isEmpty() ? "" : calificiacionesNotas.get(0).getCurso_Nombre();
        // The grade itself exists, since its screen opened this report, so get(0) has an element.
        String nombre_descripcion = reporteCalificaciones.get(0).getsCalificiacion_Descripcion();
        desCalificiacionFecha = reporteCalificaciones.get(0).getsFecha();
        mTitulo = calificiacionesNotas.isEmpty() ? "" : (calificiacionesNotas.get(0).getGrupo_Nombre());

        txv_curso.setText(nombre_curso);
        txv_Descripc.setText(nombre_descripcion);
        // The count shown is the size of the student grade list, which need not equal the number
        // of header columns.
        String numero_estudiante = (context.getString(R.string.menu_estudiante)+"= "+calificiacionesNotas.size());
        txv_cf_11.setText(numero_estudiante);
        txv_cf_11.setTextSize(cell_text_sizet);

        // Each header column is as wide as the caption length times half the line height; a 13
        // character caption with alto_linear 40 gives 13 * 20 = 260 pixels. The width is kept in
        // opciones_Width so the grid cells under that column get the same width.
        for (int i = 0; i < tamanio_lista_alumnos ; i++)
        {
            String COL_SCRIPTION = context.getString(R.string.menu_calificaciones);
            int ancho = alto_linear;
            int ancho_cell = COL_SCRIPTION.length()*(ancho - ancho/2);
            addColumnsToTableB(COL_SCRIPTION,i,ancho_cell,alto_linear);
            opciones_Width.add(ancho_cell);
        }

        int count_row = 0;
        for (CalificacionesNota nota_alumno : calificiacionesNotas )
        {
            String columna_a = nota_alumno.getsAlumno_ApPaterno()+" "+nota_alumno.getsAlumno_Nombre();

            // The empty row for this student must exist in D before addColumnToTableAtD looks it
            // up by the same index.
            initializeRowForTableD(count_row);
            // The loop bound comes from the header column count, so grid and header have equal
            // column counts; each cell shows this student's grade description in its color.
            for (int i = 0; i < tableColumnCountB; i++)
            {
                String nota_actividad = nota_alumno.getCalificacionNota_Descripcion();
                int color = nota_alumno.getCalificacionNota_Descripcion_Color();
                addColumnToTableAtD(count_row,nota_actividad,color, opciones_Width.get(i), ancho_linear);
            }
            // The name cell is given height ancho_linear, the same as the grid cells of this
            // student.
            addRowToTableC(columna_a,ancho_linear_CAbezera_A, ancho_linear);
            count_row++;
        }

        setHasOptionsMenu(true);
        Activity activity = getActivity();
        // The orientation stops following the rotation sensor, so the screen stays in the shape
        // whose width and height sized the layouts above.
        if (null != activity){activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);}

        AdView mAdView = viewReporteGenerar.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return viewReporteGenerar;
    }
    /*
     *Asignación Menu bt_regresar
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // This is only called because onCreateView requested an options menu with
        // setHasOptionsMenu(true).
        inflater.inflate(R.menu.bt_regresar,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // bt_regresar goes back through the activity, btmenu_AgregarAgregar is consumed with no
        // action, and any other item returns false so other handlers may process it.
        switch(item.getItemId())
        {
            case R.id.bt_regresar:
                getActivity().onBackPressed();
                return true;
            case R.id.btmenu_AgregarAgregar:
                return true;
        }
        return false;
    }
    /*
    *Genera en EXCELS un archivo detallado por grupo.
     */
    public void generarArchivoExceCalificacion_general(String id_Calificiacion, String sNombreArchivo)
    {
        // The slash from the " / " separator would read as a directory separator, so it becomes a
        // hyphen: "Examen / 1A" turns into "Examen - 1A.xls".
        sNombreArchivo = sNombreArchivo.replace('/','-');
        sNombreArchivo=sNombreArchivo+".xls";
        try {
            // The file is opened only when saving reports success; any exception is logged and
            // shown as a long toast.
            if (Excels_Calificacion_Grupo_Curso_General.saveExcelFile(context,sNombreArchivo,id_Calificiacion))
            {
                new Excel_Utilidades().mostarExcel(context, sNombreArchivo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }
    /*
     *Genera en EXCELS un archivo detallado por calificacion.
    */
    public void generarArchivoExcel(String id_Calificiacion, String sNombreArchivo)
    {
        // Same naming as the group export: slash replaced, ".xls" appended, then the single-grade
        // workbook is saved.
        sNombreArchivo = sNombreArchivo.replace('/','-');
        sNombreArchivo=sNombreArchivo+".xls";
        try {
            if (Excels_Calificacion_Simple.saveExcelFile(context,sNombreArchivo,id_Calificiacion))
            {
                new Excel_Utilidades().mostarExcel(context, sNombreArchivo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }
    /*
     *Genera en PDF un archivo detallado por calificaciones.
    */
    public void generarArchivoPdf(String id_Calificiacion, String sNombreArchivo,String titulo, String curso, String fecha, String iD)
    {
        // Unlike the Excel exports, no extension is appended here; after the slash replacement the
        // name goes on to the PDF generator and viewer as it is.
        sNombreArchivo = sNombreArchivo.replace('/','-');
        try {
            // The last argument receives the grade description text shown on screen, and fecha the
            // grade date read in onCreateView.
            if (new Pdfs_Calificacion_Simple().crearPDF(context, sNombreArchivo,id_Calificiacion,titulo,curso,fecha,iD))
            {
                new Pdf_Utilidades().mostarPDF(context, sNombreArchivo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }

    private void getScreenDimension()
    {
        // Full display size in pixels; CabezeraRowsRelativeLayout subtracts the header sizes from
        // these.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH_X = size.x;
        SCREEN_HEIGHT_Y = size.y;

        // A throwaway TextView measures one line at cell_altrura_size, and 10 pixels are added to
        // give the base unit every cell size derives from.
        TextView prueba = new TextView(context.getApplicationContext());

        prueba.setTextSize(cell_altrura_size);
        prueba.setText("A");
        alto_linear = prueba.getLineHeight()+10;
    }
    /*
    *Tamaño de la CABEZERA.
    * Relativelayout = A set the Widhth and Height. B set to the Right of A. C set below A.
     */
    private synchronized void CabezeraRowsRelativeLayout(int ancho,int alto)
    {
        //rl_vs_gvA.
        relativeLayoutA.setLayoutParams(new RelativeLayout.LayoutParams(ancho,alto));

        //rl_vs_gvB
        RelativeLayout.LayoutParams layoutParamsB  = new RelativeLayout.LayoutParams(SCREEN_WIDTH_X-ancho,alto);
        // B takes the screen width left over after A, and C the screen height left below the
        // header; with A 340 wide on a 1080 pixel wide screen, B gets 740.
        layoutParamsB.addRule(RelativeLayout.RIGHT_OF,R.id.reA);
        relativeLayoutB.setLayoutParams(layoutParamsB);

        //rl_vs_gvC
        RelativeLayout.LayoutParams layoutParamsC  = new RelativeLayout.LayoutParams(ancho,SCREEN_HEIGHT_Y-alto);
        layoutParamsC.addRule(RelativeLayout.BELOW,R.id.reA);
        relativeLayoutC.setLayoutParams(layoutParamsC);
    }
    /*
     *Asignación de las columnas de la cabecera B.
    * */
    private synchronized void addColumnsToTableB(String columnCaption,int id_view_column,int ancho, int alto) {
        // Each header column is its own TableRow cell inside tableRowB; its tag stores the column
        // index.
        tableRow = new TableRow(context.getApplicationContext());

        TableRow.LayoutParams tableRowParams =new TableRow.LayoutParams(ancho, alto);
        tableRow.setLayoutParams(tableRowParams);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_cabezera));

        TextView textView = new TextView(context.getApplicationContext());
        textView.setText(columnCaption);
        textView.setTextSize(cell_text_size);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.color_letra_cabezera));

        tableRow.addView(textView);
        tableRow.setTag(id_view_column);
        tableRow.setPadding(10,0,0,0);

        tableRowB.addView(tableRow);
        // Incremented once per column; this count bounds the grade cell loop in onCreateView.
        tableColumnCountB++;
    }
    /*
    *Lo que contendra la columna 1 en resumen que tendra la descripcion de todos los alumnos
    */
    private synchronized void addRowToTableC(String columna_a,int ancho, int alto)
    {
        // The name cell is wrapped in a LinearLayout and an outer TableRow, then inserted at
        // tableRowCountC so names keep student order.
        TableRow tableRow2C = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(ancho, alto);
        tableRow2C.setBackground(getResources().getDrawable(R.drawable.borde_columna1));
        tableRow2C.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(context.getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context.getApplicationContext());
        textView.setText(columna_a);
        textView.setTextSize(cell_text_size);
        textView.setTextColor(getResources().getColor(R.color.color_letra_columna1));

        linearLayout.addView(textView);
        tableRow2C.addView(linearLayout);
        tableRow2C.setPadding(10,3,3,4);
        TableRow tableRow3C = new TableRow(context.getApplicationContext());
        tableRow3C.addView(tableRow2C);

        tableLayC.addView(tableRow3C, tableRowCountC);
        tableRowCountC++;
    }

    /*
     *Crea la fila vacía de la tabla D que contendrá las notas de un alumno.
     */
    private synchronized void initializeRowForTableD(int row) {
        // The row is inserted at the given index, so rows must be created in order 0, 1, 2, the
        // same order as count_row in onCreateView.
        TableRow tr = new TableRow(context.getApplicationContext());
        tableLayD.addView(tr, row);
    }
    /*
     *Vamos a ingresar una toda las notas de los alumnos.
     */
    private synchronized void addColumnToTableAtD(int row, String columnCaption, int atl_color, int ancho, int alto) {
        // getChildAt returns null when no row exists at that index, and the addView at the end
        // would then throw; initializeRowForTableD must run first for this row.
        TableRow tr = (TableRow) tableLayD.getChildAt(row);

        tableRow = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams tableRowParams =new TableRow.LayoutParams(ancho, alto);

        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_cuadrado));
        tableRow.setLayoutParams(tableRowParams);
        TextView textView = new TextView(context.getApplicationContext());

        textView.setText(columnCaption);
        textView.setTextSize(cell_text_size);
        textView.setGravity(Gravity.CENTER);
        colorTexto(textView,atl_color);

        tableRow.setTag(textView);
        tableRow.setPadding(10,0,0,0);
        tableRow.addView(textView);
        tableRow.setGravity(Gravity.CENTER);

        tr.addView(tableRow);
    }
    private void colorTexto(TextView textView, int atl_color) {
        // The color comes from the grade object, so each grade text is shown bold in its own
        // color.
        textView.setTextColor(atl_color);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
    @Override
    public void onScrollChanged(HorizontalScroll scrollView, int x, int y, int oldX, int oldY)
    {
        // A scroll in B is copied to D and a scroll in D back to B, so column headers stay above
        // their grade cells.
        if (scrollView == horizontalScrollViewB)
         {
            horizontalScrollViewD.scrollTo(x, y);
         }
        else if (scrollView == horizontalScrollViewD)
         {
            horizontalScrollViewB.scrollTo(x, y);
         }
    }
    @Override
    public void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldX, int oldY)
    {
        // The same mirroring vertically between C and D keeps each student name beside its grade
        // row.
        if (scrollView == vertical_scrollViewC)
        {
            vertical_scrollViewD.scrollTo(x, y);
        }
        else if (scrollView == vertical_scrollViewD)
        {
            vertical_scrollViewC.scrollTo(x, y);
        }
    }
    @Override
    public void onStart() {
        // onStart runs after onCreateView, so mTitulo already holds the group name, or is empty
        // when there are no students.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(mTitulo);
    }
}
