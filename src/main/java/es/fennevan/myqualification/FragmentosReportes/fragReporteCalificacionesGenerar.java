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

import es.fennevan.myqualification.Excels.Excel_Utilidades;
import es.fennevan.myqualification.Excels.Excels_Calificacion_Grupo_Curso_General;
import es.fennevan.myqualification.Pdfs.Pdf_Calificacion_Grupo_Curso_General;
import es.fennevan.myqualification.Pdfs.Pdf_Utilidades;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteCalificacion;
import es.fennevan.myqualification.Reportes.cReporteCalificacionNota;
import es.fennevan.myqualification.Reportes.cReporteGrupoCursoAlumno;
import es.fennevan.myqualification.ScrollVie.HorizontalScroll;
import es.fennevan.myqualification.ScrollVie.VerticalScroll;

import java.util.ArrayList;

/**
 * Grade report grid in four panes: A is the corner cell with totals, B the date header row, C the
 * student name column and D the grade cells. B and D scroll together horizontally, and C and D
 * scroll together vertically, so headers and names stay lined up with the grades.
 */
public class fragReporteCalificacionesGenerar extends Fragment implements
        HorizontalScroll.ScrollViewListener, VerticalScroll.ScrollViewListener {

    //region VARIABLES LOCALES
    Context context;

    View viewReporteGenerar;

    RelativeLayout relativeLayoutMain_Princ;
    RelativeLayout relativeLayoutA;
    RelativeLayout relativeLayoutB;
    RelativeLayout relativeLayoutC;
    RelativeLayout relativeLayoutD;
    HorizontalScroll horizontalScrollViewB;
    HorizontalScroll horizontalScrollViewD;
    VerticalScroll vertical_scrollViewC;
    VerticalScroll vertical_scrollViewD;
    TableRow tableRow, tableRowB;
    TableLayout tableLayA, tableLayB, tableLayC, tableLayD;

    String IdGrupoCurso;

    TextView getTxv_titulo;
    TextView txv_grupo;
    TextView txv_curso;
    TextView txv_cf_11;

    // para el boton
    Button bt_descargar;

    /**
     * Static, so every instance shares these values. getScreenDimension writes them, and they must
     * be set before CabezeraRowsRelativeLayout and the width math read them.
     */
    private static int SCREEN_WIDTH_X,SCREEN_HEIGHT_Y;
    private static int alto_linear;

    /**
     * Counts the date columns added to B. The grade loop uses it as its bound, so it must equal
     * the number of entries in the calificacion list.
     */
    int tableColumnCountB = 0 ;
    int tableRowCountC = 0 ;
    int cell_text_sizet = 12;
    int cell_altrura_size = 12;
    int cell_text_size = 12;

    //endregion

    //region METODOS PRINCIPALES
    // region Metodo que crea la vista del fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // cargar MainPrincipal
        viewReporteGenerar = inflater.inflate(R.layout.fragment_frag_reporte_generar, container, false);
        context = getActivity();
        // A view made again on this instance, after the back stack, fills its tables from empty.
        tableColumnCountB = 0;
        tableRowCountC = 0;

        Bundle bundle1 = getArguments();
        // The arguments must hold a string array under "IDs", with the group-course id at index 0.
        String[] respIDS = bundle1.getStringArray("IDs");
        IdGrupoCurso = respIDS[0];

        int cCalificacion;
        // aqui se crea la lista de Estudiantes
        cReporteGrupoCursoAlumno creportes = new cReporteGrupoCursoAlumno();
        ArrayList<cReporteGrupoCursoAlumno> cReporteGrupoCursoAlumnoArrayList = creportes.Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(IdGrupoCurso);

        // crear la informacion de la cabezera
        // aqui se crea el arrayList de las calificaciones
        cReporteCalificacion reporteCalificacion = new cReporteCalificacion();
        ArrayList<cReporteCalificacion> cReporteCalificacionsArrayList;
        cReporteCalificacionsArrayList = reporteCalificacion.Rep_Calificacion_GrupoCurso(IdGrupoCurso);
        cCalificacion = cReporteCalificacionsArrayList.size();

        // Astraer informcion del Curso Y Grupo
        String nomCurso = cReporteGrupoCursoAlumnoArrayList
                .get(0)
                .getcReporteGrupoCursoArrayList()
                .get(0)
                .getcReporteCursoArrayList()
                .get(0)
                .getsCurso_Nombre();
        String nomGrupo = cReporteGrupoCursoAlumnoArrayList
                .get(0)
                .getcReporteGrupoCursoArrayList()
                .get(0)
                .getcReporteGrupoArrayList()
                .get(0)
                .getsGrupo_Nombre();

        // para establecer el titulo en ajuste central superior
        getTxv_titulo = (TextView)viewReporteGenerar.findViewById( R.id.reTvw_Titulo );
        getTxv_titulo.setText( context.getString(R.string.reporte_calificacion) );

        // asignar valores que seran forzados para funcionar
        relativeLayoutMain_Princ            = (RelativeLayout) viewReporteGenerar.findViewById(R.id.Prin_re);
        relativeLayoutA                     = (RelativeLayout) viewReporteGenerar.findViewById(R.id.reA);
        relativeLayoutB                     = (RelativeLayout) viewReporteGenerar.findViewById(R.id.reB);
        relativeLayoutC                     = (RelativeLayout) viewReporteGenerar.findViewById(R.id.reC);
        relativeLayoutD                     = (RelativeLayout) viewReporteGenerar.findViewById(R.id.reD);
        horizontalScrollViewB               = (HorizontalScroll) viewReporteGenerar.findViewById(R.id.hScroB);
        horizontalScrollViewD               = (HorizontalScroll) viewReporteGenerar.findViewById(R.id.hScroD);
        vertical_scrollViewC                = (VerticalScroll) viewReporteGenerar.findViewById(R.id.vScroC);
        vertical_scrollViewD                = (VerticalScroll) viewReporteGenerar.findViewById(R.id.vScroD);
        txv_cf_11                           = (TextView) viewReporteGenerar.findViewById(R.id.txv_cf_11);
        tableRowB                           =(TableRow) viewReporteGenerar.findViewById(R.id.tableRB);
        tableLayC                           = (TableLayout) viewReporteGenerar.findViewById(R.id.tableLayC);
        tableLayD                           = (TableLayout) viewReporteGenerar.findViewById(R.id.tableLayD);
        tableLayA                           = (TableLayout) viewReporteGenerar.findViewById(R.id.tableLayA);
        tableLayB                           = (TableLayout) viewReporteGenerar.findViewById(R.id.tableLayB);


        horizontalScrollViewB.setScrollViewListener(this);
        horizontalScrollViewD.setScrollViewListener(this);

        vertical_scrollViewC.setScrollViewListener(this);
        vertical_scrollViewD.setScrollViewListener(this);

        // para establecer los textview
        txv_grupo               = (TextView) viewReporteGenerar.findViewById(R.id.txv_repor_gener_descri);
        txv_curso               = (TextView) viewReporteGenerar.findViewById(R.id.txv_repor_gener_curso);

        // para establecer el boton para la descarga de información
        bt_descargar            = (Button) viewReporteGenerar.findViewById(R.id.bt_descargar);
        bt_descargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // definir accion al boton
                // formatear el texto de nombre
                String nombreTabla = txv_grupo.getText().toString() + " / " + txv_curso.getText().toString() ;

                // The menu is built only when there is at least one calificacion date. With none,
                // a toast is shown instead, so no empty file is generated.
                if(cReporteCalificacionsArrayList.size()>0) {
                    PopupMenu popup = new PopupMenu(context, view);
                    popup.getMenuInflater().inflate(R.menu.menu_descarga, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_descarga_excel:
                                    generarArchivoExceCalificacion_general(IdGrupoCurso, nombreTabla);
                                    break;
                                case R.id.menu_descarga_pdf:
                                    generarArchivoPdfCalificacion_general(IdGrupoCurso, nombreTabla, txv_grupo.getText().toString(), txv_curso.getText().toString());
                                    break;
                            }
                            return true;
                        }
                    });

                    popup.show();
                }else{
                    String mensaje = context.getString(R.string.mensaje_sindatos);
                    Toast.makeText(context,  mensaje , Toast.LENGTH_SHORT).show();
                }
            }
        });

        // definir el cotenido del horizontal y del vertical
        // para obtener las medidas de la pantalla a utilizar
        getScreenDimension();
        // This is half the row height, rounded up, and serves as the width allowed per character.
        // For example, alto_linear 40 gives 20, and 41 gives 21.
        int aling_char = (alto_linear - (alto_linear/2));

        // The name column fits 23 characters. For example, with a per-character width of 20 it is
        // 460 px wide.
        int column_width = (aling_char*23); // columna 1
        // Data rows are twice the header height, so with alto_linear 40 each name and grade row is
        // 80 px tall.
        int column_height = alto_linear * 2; // alto de la celda

        // tamaño de las columnas de la tabla 1
        ArrayList<Integer> arrayColumnas = new ArrayList<Integer>();

        // Crear el RelativeLayout por columnas con fila y columna
        CabezeraRowsRelativeLayout( column_width, alto_linear );

        // rellenar el filtrtro
        txv_curso.setText(nomCurso);
        txv_grupo.setText(nomGrupo);
        String tit1 = context.getString(R.string.menu_estudiante) + " = " + cReporteGrupoCursoAlumnoArrayList.size();
        String tit2 = getString(R.string.dates) + " = " + cCalificacion;
        String tchar = context.getString(R.string.linea_echada);
        txv_cf_11.setText( String.format("%s%s%s%s%s", tit1, " ", tchar, " ", tit2) );
        txv_cf_11.setTextSize(cell_text_sizet);

        // recorrer el arrayList para crear la cabezera de fechas
        for(int j=0; j<cCalificacion;j++){
            String cataFecha = cReporteCalificacionsArrayList.get(j).getsFecha();
            int longitud = cataFecha.length();
            // Each date column is as wide as its label. For example, a 10-character label with a
            // per-character width of 20 gives 200 px. The width is stored so the D cells below use
            // the same value.
            int ancho = longitud * aling_char;
            addColumnsToTableB(cataFecha,j, ancho, alto_linear);
            arrayColumnas.add(ancho);
        }

        // ahora se tiene que recorrer por fila y generar las tablas
        int indice_table_D = 0;

        for( cReporteGrupoCursoAlumno cReprtAlumno : cReporteGrupoCursoAlumnoArrayList) {

            // Arrmar nombre alumno para la primera columna Pareando
            String nomEst_pareo = cReprtAlumno.getcReporteAlumnosList().get(0).getsAlumno_ApPaterno() + " " + cReprtAlumno.getcReporteAlumnosList().get(0).getsAlumno_Nombre();

            // crear el objeto TABLE ROWS para cada fila
            initializeRowForTableD(indice_table_D);

            // Index k lines up three lists: calificacion k, header column k and width k in
            // arrayColumnas.
            for (int k = 0; k < tableColumnCountB; k++) {

                // obtenemos el valor de la calificacion
                String idCalificacion = cReporteCalificacionsArrayList.get(k).getId_Calificacion().toString();

                // aqui obtenemos el arrayList de las calificiones de cada alumnno
                ArrayList<cReporteCalificacionNota> cReporteCalificacionNotaArrayList = cReprtAlumno.getcReporteCalificacionNotas();
                // When the student has no note for this date, the cell gets empty text and color
                // 0.
                String ncal_descrip = "";
                int color_text_cal = 0;

                // tenemos que recorrer el arrayList para buscar que Id coinside con el calidicacion
                // y obtner su calificacion
                int nlengt = cReporteCalificacionNotaArrayList.size();
                for (int m = 0; m < nlengt; m++) {
                    String id_cNota = cReporteCalificacionNotaArrayList.get(m).getIdCalificiacion().toString();
                    // Ids are compared by their string form. The first match wins, so any later
                    // note with the same id is ignored.
                    if (idCalificacion.equals(id_cNota)) {
                        ncal_descrip = cReporteCalificacionNotaArrayList.get(m).getCalificacionNota_Descripcion();
                        color_text_cal =  cReporteCalificacionNotaArrayList.get(m).getCalificacionNota_Descripcion_Color();
                        break;
                    }
                }// fin del for
                // lllenar el indice j que va a ser la fila que se selecciona
                addColumnToTableAtD( indice_table_D , ncal_descrip, color_text_cal, arrayColumnas.get(k), column_height );
            }//fin del for del recorrido del las fechas

            // rellenar la columna 1
            addRowToTableC( nomEst_pareo, column_width, column_height );

            indice_table_D++;
        }// fin del for del recorrido de alumno

        // Generting Menu
        setHasOptionsMenu(true);

        // obtenenr una referncia al activity
        Activity parentActivity = getActivity();

        // forzar la orientacion horizontal
        if(parentActivity!=null)
            parentActivity
                    .setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        AdView mAdView = (AdView)viewReporteGenerar.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return viewReporteGenerar;
    }
    // endregion

    // region Generar Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    // endregion

    // region Creando el OPERACIONES Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.bt_regresar: {
                Activity activity = getActivity();
                activity.onBackPressed();
                return true;
            }
            default:
                // Only the add item is reported as handled. Any other id returns false, so other
                // handlers still get the selection.
                return item.getItemId() == R.id.btmenu_AgregarAgregar;
        }
    }
    // endregion

    //endregion

    //region Excel

    // region Generar Archivo Excel calificacion_general
    public void generarArchivoExceCalificacion_general(String IdGrupoCurso, String nombreTabla){

        // definir el nombre del archivo
        String nombreArchivo = nombreTabla.replace('/' , '-');
        nombreArchivo += "-G.xls";
        try {
            // The file is opened only when saving reports success. An exception is printed and
            // the user told that no file was made.
            if ( Excels_Calificacion_Grupo_Curso_General.saveExcelFile(context, nombreArchivo, IdGrupoCurso) ){

                // abrir el archivo Excel
                Excel_Utilidades excel = new Excel_Utilidades();
                excel.mostarExcel(context, nombreArchivo);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }
    // endregion

    //endregion

    //region PDF
    // region Generar Archivo Pdf calificacion_general
    public void generarArchivoPdfCalificacion_general(String IdGrupoCurso, String nombreTabla, String descripcion_Grupo, String descripcion_Curso ){

        // definir el nombre del archivo
        String nombreArchivo = nombreTabla.replace('/' , '-');
        nombreArchivo += "-G";
        try {
            Pdf_Calificacion_Grupo_Curso_General pdf_calificacion_grupo_curso_general = new Pdf_Calificacion_Grupo_Curso_General();
            // The PDF is shown only when crearPDF returns true. An exception is printed and told.
            if ( pdf_calificacion_grupo_curso_general.crearPDF(context, nombreArchivo, IdGrupoCurso, descripcion_Grupo, descripcion_Curso ) ){
                Pdf_Utilidades pdf_utilidades = new Pdf_Utilidades();
                pdf_utilidades.mostarPDF(context, nombreArchivo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }

    }
    // endregion

    //endregion

    //region METODOS AUXILIARES
    // region Metodo para obtener las dimenciones de la pantalla y dependiendo de la altura agregar a TabletB y TableA
    private void getScreenDimension() {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH_X = size.x;
        SCREEN_HEIGHT_Y = size.y;

        // para conocer el alto del char
        TextView tv = new TextView(context.getApplicationContext());
        tv.setTextSize(cell_altrura_size);
        tv.setText("A");

        // The line height of a single "A" at the cell text size, plus 10 px of margin. For
        // example, a 30 px line gives a row height of 40.
        alto_linear = ( (tv.getLineHeight()) + 10 );
    }
    // endregion

    // region Metodo para asignar el alto del layout de la primera fila con dicho alto del layout de la columnas.
    private synchronized void CabezeraRowsRelativeLayout ( int column_width, int alto_linear)
    {

        // ESTABLECER MEDIDAS A LAS TABLAS
        // para la tabla A
        RelativeLayout.LayoutParams params_table1 = new RelativeLayout.LayoutParams(column_width, alto_linear);
        relativeLayoutA.setLayoutParams(params_table1);

        // para la tabla B
        RelativeLayout.LayoutParams params_table2 = new RelativeLayout.LayoutParams(SCREEN_WIDTH_X - column_width, alto_linear);
        params_table2.addRule(RelativeLayout.RIGHT_OF, R.id.reA);
        relativeLayoutB.setLayoutParams(params_table2);

        // para la tabla C
        RelativeLayout.LayoutParams params_table3 = new RelativeLayout.LayoutParams(column_width, SCREEN_HEIGHT_Y - alto_linear);
        params_table3.addRule(RelativeLayout.BELOW, R.id.reA);
        relativeLayoutC.setLayoutParams(params_table3);

    }
    // endregion

    // region Metodo creacion de la cabezera de la columnas de mi tabla
    private synchronized void addColumnsToTableB (String label,int index, int columnwidth, int alto_linear)
    {
        tableRow = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(columnwidth, alto_linear);
        tableRow.setLayoutParams(layoutParams);
        tableRow.setGravity(Gravity.CENTER);
        // Each header cell is its own TableRow so it can carry a fixed width, a border and a tag.
        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_cabezera));

        TextView columns = new TextView(context.getApplicationContext());
        columns.setText(label);
        columns.setTextSize(cell_text_size);
        columns.setGravity(Gravity.CENTER);
        columns.setTextColor(getResources().getColor(R.color.color_letra_cabezera));
        tableRow.addView(columns);
        // The tag holds the column's position among the dates.
        tableRow.setTag(index);
        tableRow.setPadding(10,0,0,0);
        tableRowB.addView(tableRow);
        // Incremented once per header cell. This is what lets the grade loop reuse it as the
        // number of dates.
        tableColumnCountB++;

    }
    // endregion

    // region para crear los elementos de la columna 1
    // aqui va a rellenar los nombres de los estudiantes
    private synchronized void addRowToTableC (String columndata, int Width, int alto)
    {
        TableRow tableRow = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams  TableLayoutParams = new TableRow.LayoutParams ( Width, alto);
        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_columna1));
        tableRow.setLayoutParams ( TableLayoutParams );

        LinearLayout linearLayou = new LinearLayout(context.getApplicationContext());
        linearLayou.setOrientation(LinearLayout.VERTICAL);


        TextView columns = new TextView(context.getApplicationContext());
        columns.setText(columndata);
        columns.setTextSize(cell_text_size);
        columns.setTextColor(getResources().getColor(R.color.color_letra_columna1));
        columns.setGravity(Gravity.LEFT);
        linearLayou.addView(columns);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.addView(linearLayou);
        tableRow.setPadding(10, 3,3,4);
        // The cell row is wrapped in an outer row before going into C. Rows are added in order by
        // tableRowCountC.
        TableRow t = new TableRow(context.getApplicationContext());
        t.addView(tableRow);
        tableLayC.addView(t, tableRowCountC);
        tableRowCountC++;

    }
    // endregion

    // region Inicializar la fila por el TableLayoutD, consejo: crear metodo que resiba como parametro el row
    private synchronized void initializeRowForTableD ( int j )
    {
        // abilitar una nueva fila
        TableRow t = new TableRow(context.getApplicationContext());
        // Because j increases from 0 by one for each student, this always adds the row at the end.
        tableLayD.addView(t, j);
    }
    // endregion

    // region Adicionando columnas a la fila en D
    private synchronized void addColumnToTableAtD ( int j, String CellText, int color, int ancho, int alto)
    {

        // Expects initializeRowForTableD to have already added a row at index j. Without it,
        // getChildAt returns null.
        TableRow t = (TableRow) tableLayD.getChildAt(j);
        tableRow = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ancho, alto);
        tableRow.setBackground(getResources().getDrawable(R.drawable.borde_cuadrado));
        tableRow.setLayoutParams(layoutParams);

        TextView SubColumnsCellText = new TextView(context.getApplicationContext());

        SubColumnsCellText.setText(CellText);
        SubColumnsCellText.setTextSize(cell_text_size);
        SubColumnsCellText.setGravity(Gravity.CENTER);
        colorTexto(SubColumnsCellText, color);
        // The tag holds the cell's TextView.
        tableRow.setTag(SubColumnsCellText);
        tableRow.setPadding(10,0,0,0);
        tableRow.addView(SubColumnsCellText);

        tableRow.setGravity(Gravity.CENTER);
        t.addView(tableRow);

    }
    // endregion

    // region Parar establecer un color Bold
    private void colorTexto(TextView textView, int color)
    {
        textView.setTextColor(color);
        // Grade text is always bold, and its color comes from the note.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }
    // endregion

    // region Metodo implementario para sincronizar los Scrolls
    // region Horizontal
    @Override
    public void onScrollChanged(HorizontalScroll scrollView, int x, int y, int oldx, int oldy)
    {
        // Mirrors the horizontal offset so the date header stays above its grade column. The
        // partner's scrollTo fires its own callback back to this view. The echo stops because
        // scrolling to the offset the view already has raises no further change.
        if(scrollView == horizontalScrollViewB)

            horizontalScrollViewD.scrollTo(x, y);

        else if(scrollView == horizontalScrollViewD)

            horizontalScrollViewB.scrollTo(x, y);

    }
    // endregion

    // region Vertical
    @Override
    public void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldx, int oldy)
    {
        // Keeps each student name level with its grade row. The two-way echo stops for the same
        // reason as in the horizontal case.
        if(scrollView == vertical_scrollViewC)

            vertical_scrollViewD.scrollTo(x, y);

        else if(scrollView == vertical_scrollViewD)

            vertical_scrollViewC.scrollTo(x, y);

    }// fin del metodo de on scroll

    // endregion

    //endregion
}
