/*
 * Builds an on-screen attendance report for one group-course and offers to export it as an Excel
 * or PDF file. The screen is a four-part grid: the top-left corner (A) holds a summary line, the
 * top strip (B) holds one date header per attendance session, the left column (C) holds each
 * student's name and status counts, and the body (D) holds one cell per student and session.
 * onCreateView loads the students and sessions, measures a base line height, sizes the grid parts
 * from it, then fills B first and D and C student by student. The scroll callbacks mirror
 * horizontal scrolling between B and D and vertical scrolling between C and D, so headers and
 * names stay aligned with the cells.
 */
package es.fennevan.myqualification.FragmentosReportes;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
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

import es.fennevan.myqualification.Excels.Excel_Utilidades;
import es.fennevan.myqualification.Excels.Excels_Asistencia_Grupo_Curso_General;
import es.fennevan.myqualification.Pdfs.Pdf_Asistencia_Grupo_Curso_General;
import es.fennevan.myqualification.Pdfs.Pdf_Utilidades;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Reportes.cReporteAsistencia;
import es.fennevan.myqualification.Reportes.cReporteCurso;
import es.fennevan.myqualification.Reportes.cReporteGrupo;
import es.fennevan.myqualification.Reportes.cReporteGrupoCursoAlumno;
import es.fennevan.myqualification.ScrollVie.HorizontalScroll;
import es.fennevan.myqualification.ScrollVie.VerticalScroll;
import es.fennevan.myqualification.Utilidades.Fechas;

import java.util.ArrayList;

public class fragReporteAsistenciaGenerar extends Fragment implements HorizontalScroll.ScrollViewListener, VerticalScroll.ScrollViewListener {
    Context context;
    View viewReporteAsistenciaGenerar;
    TextView getTxv_titulo, txv_curso,txv_grupo, txv_cf_11;
    RelativeLayout relativeLayoutMain_Princ, relativeLayoutA, relativeLayoutB, relativeLayoutC, relativeLayoutD;
    TableLayout tableLayA, tableLayB, tableLayC, tableLayD;
    TableRow tableRowB, tableRow;
    /**
     * Counts the date header cells added to tableRowB; the student loop reads it as the number of
     * D columns and uses each column index directly into the attendance list.
     */
    int tableColumnCountB = 0;
    /**
     * Insertion position for the next row of tableLayC, so student rows go in the order they are
     * added.
     */
    int tableRowCountC = 0;
    HorizontalScroll horizontalScrollViewB, horizontalScrollViewD;
    VerticalScroll vertical_scrollViewC, vertical_scrollViewD;
    /**
     * Text sizes are passed to setTextSize(int), which takes scaled pixels; cell_altrura_size is
     * only used to measure the base line height.
     */
    int cell_text_sizet = 12;
    int cell_altrura_size = 12;
    int cell_text_size = 13;
    /**
     * Static, so every instance of the fragment shares these values; getScreenDimension overwrites
     * them each time a view is created.
     */
    private static int alto_linear;
    private static int SCREEN_WIDTH_X;
    private static int SCREEN_HEIGHT_Y;
    String IdGrupoCurso;
    Button bt_descargar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewReporteAsistenciaGenerar = inflater.inflate(R.layout.fragment_frag_reporte_generar, container, false);
        context = getActivity();
        // A view made again on this instance, after the back stack, fills its tables from empty.
        tableColumnCountB = 0;
        tableRowCountC = 0;

        // Requires arguments holding a non-empty "IDs" string array; missing arguments or an empty
        // array throw before any view is built, and only the first entry is used.
        Bundle args_ids     = getArguments();
        String[] Grupo_ids  = args_ids.getStringArray("IDs");
        IdGrupoCurso        = Grupo_ids[0];

        cReporteGrupoCursoAlumno obj        = new cReporteGrupoCursoAlumno();
        ArrayList<cReporteGrupoCursoAlumno> objAlumnos = obj.Rep_Lista_GrupoCursoAlumno_IdGrupoCurso(IdGrupoCurso);
        cReporteAsistencia objAsistencia    = new cReporteAsistencia();
        ArrayList<cReporteAsistencia> lis_asistencia = objAsistencia.Rep_Asistencia_GrupoCurso(IdGrupoCurso);
        // Captured by the download click handler, which uses it to decide between showing the
        // export menu and showing a no-data toast.
        int tamano_asistencia = lis_asistencia.size();

        // Course and group names come from the first student's nested lists, so the report needs
        // at least one student with a group-course entry; an empty list throws
        // IndexOutOfBoundsException.
        cReporteCurso cCurso    =objAlumnos.get(0).getcReporteGrupoCursoArrayList().get(0).getcReporteCursoArrayList().get(0);
        cReporteGrupo cGrupo    =objAlumnos.get(0).getcReporteGrupoCursoArrayList().get(0).getcReporteGrupoArrayList().get(0);
        getTxv_titulo =(TextView) viewReporteAsistenciaGenerar.findViewById(R.id.reTvw_Titulo);

        getTxv_titulo.setText(context.getString(R.string.reporte_asistencia));
        relativeLayoutMain_Princ        =(RelativeLayout) viewReporteAsistenciaGenerar.findViewById(R.id.Prin_re);
        relativeLayoutA                 =(RelativeLayout) viewReporteAsistenciaGenerar.findViewById(R.id.reA);
        relativeLayoutB                 =(RelativeLayout) viewReporteAsistenciaGenerar.findViewById(R.id.reB);
        relativeLayoutC                 =(RelativeLayout) viewReporteAsistenciaGenerar.findViewById(R.id.reC);
        relativeLayoutD                 =(RelativeLayout) viewReporteAsistenciaGenerar.findViewById(R.id.reD);

        horizontalScrollViewB           =(HorizontalScroll) viewReporteAsistenciaGenerar.findViewById(R.id.hScroB);
        horizontalScrollViewD           =(HorizontalScroll) viewReporteAsistenciaGenerar.findViewById(R.id.hScroD);
        vertical_scrollViewC            =(VerticalScroll) viewReporteAsistenciaGenerar.findViewById(R.id.vScroC);
        vertical_scrollViewD            =(VerticalScroll) viewReporteAsistenciaGenerar.findViewById(R.id.vScroD);

        txv_cf_11                       =(TextView) viewReporteAsistenciaGenerar.findViewById(R.id.txv_cf_11);
        tableRowB                       =(TableRow) viewReporteAsistenciaGenerar.findViewById(R.id.tableRB);
        tableLayC                       =(TableLayout) viewReporteAsistenciaGenerar.findViewById(R.id.tableLayC);
        tableLayD                       =(TableLayout) viewReporteAsistenciaGenerar.findViewById(R.id.tableLayD);
        tableLayA                       =(TableLayout) viewReporteAsistenciaGenerar.findViewById(R.id.tableLayA);
        tableLayB                       =(TableLayout) viewReporteAsistenciaGenerar.findViewById(R.id.tableLayB);

        /*Register scrollview change listener*/
        horizontalScrollViewB.setScrollViewListener(this);
        horizontalScrollViewD.setScrollViewListener(this);
        vertical_scrollViewC.setScrollViewListener(this);
        vertical_scrollViewD.setScrollViewListener(this);

        txv_grupo                       =(TextView) viewReporteAsistenciaGenerar.findViewById(R.id.txv_repor_gener_descri);
        txv_curso                       =(TextView) viewReporteAsistenciaGenerar.findViewById(R.id.txv_repor_gener_curso);
        bt_descargar =(Button) viewReporteAsistenciaGenerar.findViewById(R.id.bt_descargar);

        bt_descargar.setOnClickListener(view -> {
                // Read when the button is clicked, giving "group / course"; the export methods
                // turn each '/' into '-' to build the file name.
                String Curso_Grupo  = txv_grupo.getText().toString() + " / "+ txv_curso.getText().toString();
                // With no sessions there is nothing to export, so a toast is shown and no menu
                // opens.
                if (tamano_asistencia > 0) {
                    PopupMenu popup = new PopupMenu(context, view);
                    MenuInflater menuInflater=popup.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_descarga,popup.getMenu());
                    popup.setOnMenuItemClickListener(item -> {
                        switch(item.getItemId()){
                            case R.id.menu_descarga_excel:{
                                generarArchivoExceAsistencia_general(IdGrupoCurso,Curso_Grupo);
                                break;}
                            case R.id.menu_descarga_pdf:{
                                generarArchivoPdfAsistencia_general(IdGrupoCurso,Curso_Grupo,txv_grupo.getText().toString(),txv_curso.getText().toString());
                                break;}
                        }
                        // Every menu item is reported as handled, including any not matched by the
                        // switch.
                        return true;
                    });
                    popup.show();
                }
                else {
                    String mensaje      = context.getString(R.string.mensaje_sindatos);
                    Toast.makeText(context,mensaje,Toast.LENGTH_SHORT).show();
                }

        });

        // Must run before the size math below, since it sets alto_linear and the screen width and
        // height used for the grid.
        getScreenDimension();

        // Worked example: a measured line height of 41 gives alto_linear 51, half 25 by integer
        // division, base character width 26, corner and name column width 26*23 = 598, and body
        // row height 51*3 = 153.
        int new_alto_linear         = alto_linear;
        int tamano_fuente_width     = new_alto_linear/2;
        int w_ancho_tableA          = new_alto_linear-tamano_fuente_width;
        int w_ancho_tableB          = (w_ancho_tableA * 23)-0;
        int w_height_tableD         = (new_alto_linear)*3;
        ArrayList<Integer> ancho_alumnos = new ArrayList<>();

        // Sets the sizes of the corner, the date strip and the name column before they are filled.
        CabezeraRowsRelativeLayout(w_ancho_tableB,new_alto_linear);

        txv_curso.setText(cCurso.getsCurso_Nombre());
        txv_grupo.setText(cGrupo.getsGrupo_Nombre());

        String val_s_Est        = context.getString(R.string.menu_estudiante);
        int val_i_Est           = objAlumnos.size();
        String val_s_Alumn      =val_s_Est+" = "+ val_i_Est;
        String val_s_Dates      =context.getString(R.string.dates);
        int val_d_Dats          = tamano_asistencia;
        String val_s_Date_sss   =val_s_Dates+" = "+ val_d_Dats;
        String val_s_Linea_Echa =context.getString(R.string.linea_echada);
        String val_s_raya       = " ";
        // The summary joins the student count and the session count, with the linea_echada text
        // between them, each part separated by a single space.
        String cadena_alumn_fec = val_s_Alumn + val_s_raya + val_s_Linea_Echa + val_s_raya + val_s_Date_sss;
        txv_cf_11.setText(cadena_alumn_fec);
        txv_cf_11.setTextSize(cell_text_sizet);

        /* Cabezera de Asistencia */
        for (int i = 0; i < tamano_asistencia; i++) {
            String Date_S =new Fechas().Date_String(lis_asistencia.get(i).getdAsistencia_Fecha());
            int letras_fecha= Date_S.length();
            int ancho_fechas=letras_fecha * w_ancho_tableA;
            addColumnsToTableB(Date_S,i, ancho_fechas,new_alto_linear);
            ancho_alumnos.add(ancho_fechas);
        }

        // Serves both as the index into objAlumnos and as the D row index; it rises by one after
        // each student, in the same order as the for-each loop.
        int var_i_ID_alumn_asi  = 0;
        int var_i_indice        = 0;
        for (cReporteGrupoCursoAlumno obj_rep_gro_cur_alum : objAlumnos) {
            String Nombre_Apellidos =obj_rep_gro_cur_alum.getcReporteAlumnosList().get(0).getsAlumno_ApPaterno()+" "+obj_rep_gro_cur_alum.getcReporteAlumnosList().get(0).getsAlumno_Nombre();
            // The D row must exist before any cell is added, because addColumnToTableAtD finds it
            // by index.
            initializeRowForTableD(var_i_ID_alumn_asi);
            int P = 0;
            int T = 0;
            int F = 0;
            int N = 0;
            String datoSoloLetra ;

            for (int filaB = 0; filaB < tableColumnCountB; filaB++)
            {
                // Session IDs are compared as text on both sides; the scan below keeps the first
                // status whose ID matches.
                String ID_asistencia = lis_asistencia.get(filaB).getiIdAsistencia().toString();
                // Reads the same student as obj_rep_gro_cur_alum, since the index tracks the loop
                // position.
                int tamano_estado = objAlumnos.get(var_i_ID_alumn_asi).getcReporteAsistenciaEstadoList().size();

                // -1 cuando el alumno no tiene estado para esta asistencia
                var_i_indice = -1;
                for (int i  = 0; i < tamano_estado; i++) {
                    if (ID_asistencia.equals(obj_rep_gro_cur_alum.getcReporteAsistenciaEstadoList().get(i).getIdAsistencia().toString())) {
                        var_i_indice = i;
                        break;
                    }
                }

                // A missing status becomes "SN", which falls to the default case: the cell shows
                // "NS" and none of the four counters changes.
                String letra = (var_i_indice>=0)?obj_rep_gro_cur_alum.getcReporteAsistenciaEstadoList().get(var_i_indice).getEstado():"SN";
                // Maps each status code to its display text and counter: "P" to P, "." to N, "T"
                // to T, "F" to F. The counters are handed to the name column in that order.
                switch (letra)
                {
                    case "P":
                        datoSoloLetra=context.getString(R.string.permiso);
                        P++;
                        break;
                    case ".":
                        datoSoloLetra=context.getString(R.string.presente);
                        N++;
                        break;
                    case "T":
                        datoSoloLetra=context.getString(R.string.tarde);
                        T++;
                        break;
                    case "F":
                        datoSoloLetra=context.getString(R.string.ausente);
                        F++;
                        break;
                    default :
                        datoSoloLetra="NS"; // No Se calificara
                        break;
                }
                // The display text fills the cell, and the raw code picks its color; the width
                // matches the header of the same column.
                addColumnToTableAtD(var_i_ID_alumn_asi,datoSoloLetra, letra, ancho_alumnos.get(filaB),w_height_tableD);
            }
            // The name row is added only after the student's cells are counted, and it uses the
            // same height as the D cells, so C row i stays level with D row i.
            addRowToTableC( Nombre_Apellidos , new String[] {String.valueOf(P),String.valueOf(T),String.valueOf(F),String.valueOf(N)} ,w_ancho_tableB,w_height_tableD);
            var_i_ID_alumn_asi++;
        }

        // Enables the toolbar back item handled in onOptionsItemSelected.
        setHasOptionsMenu(true);
        Activity actividad  = getActivity();
        if(actividad!=null){
            // Locks landscape so the wide date strip has room; the value stays set on the activity
            // after the fragment goes away.
            actividad.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /*Inicio Admob*/
        AdRequest adRequest     = new AdRequest.Builder().build();
        AdView mAdView          = (AdView) viewReporteAsistenciaGenerar.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        /*fin Admob*/
        return viewReporteAsistenciaGenerar;
    }

    /* Menu Bar */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the back item to whatever the activity's menu already holds.
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int option = item.getItemId();
        switch (option)
        {
            case R.id.bt_regresar:
                // Hands the back action to the activity, which returns from this report.
                requireActivity().onBackPressed();
                return true;
            // Consumed with no action on this screen.
            case R.id.btmenu_AgregarAgregar:
                return true;
            default:
                return false;
        }
    }

    /* Exportar a excel, archivo <Grupo-Curso>-G.xls, parametro ID = Id_Curso_Grupo */
    public void generarArchivoExceAsistencia_general( String ID_grupo_curso, String GrupoCurso){
        // For example, "1A / Math" becomes "1A - Math-G.xls".
        String nombre_archivo_excel = GrupoCurso.replace('/', '-') +"-G.xls";
        try {
            // The file is opened only when the save reports success; any exception from saving or
            // opening ends in the error_archivo toast.
            boolean guardoArchivo = Excels_Asistencia_Grupo_Curso_General.saveExcelFile(context,nombre_archivo_excel,ID_grupo_curso);
            if(guardoArchivo)
            {
                Excel_Utilidades utilExcel     = new Excel_Utilidades();
                utilExcel.mostarExcel(context,nombre_archivo_excel);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }

    /* Exportar a pdf folio */
    public void generarArchivoPdfAsistencia_general(String ID_grupo_curso, String GrupoCurso, String Descrip,String Curso){
        // The PDF base name has no extension here; the group and course texts are passed
        // separately, so the creator receives them apart from the file name.
        String nombre_archivo_pdf   = GrupoCurso.replace('/', '-');
        try {
            Pdf_Asistencia_Grupo_Curso_General pdf_asistencia   = new Pdf_Asistencia_Grupo_Curso_General();
            boolean guardoArchivo   = pdf_asistencia.crearPDF(context,nombre_archivo_pdf,ID_grupo_curso,Descrip,Curso);
            if(guardoArchivo)
            {
                Pdf_Utilidades utilidadPDf     = new Pdf_Utilidades();
                // Opens the new file only after crearPDF returns true, through the same name that
                // was used to create it.
                utilidadPDf.mostarPDF(context,nombre_archivo_pdf);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, R.string.error_archivo, Toast.LENGTH_LONG).show();
        }
    }

    /* Tamaño de pantalla  */
    private void getScreenDimension() {
        WindowManager wm    = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display     = wm.getDefaultDisplay();
        Point size          = new Point();
        // Pixel size of the default display as the window manager reports it; it bounds the date
        // strip width and the name column height.
        display.getSize(size);
        // Tamaño de pantalla
        SCREEN_WIDTH_X      = size.x;
        SCREEN_HEIGHT_Y     = size.y;
        // A TextView that is never attached measures the line height at cell_altrura_size using
        // one sample letter, and 10 px are added as padding.
        TextView txv        = new TextView(context.getApplicationContext());
        txv.setTextSize(cell_altrura_size);
        txv.setText("A");
        alto_linear= txv.getLineHeight() + 10;
    }

    /* Configura las celdas A, B, C de acuerdo a la pantalla */
    private synchronized void CabezeraRowsRelativeLayout(int cellWidth, int cellHeight) {
        /* Celda A Cabezera */
        RelativeLayout.LayoutParams layoutParams        = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        // The date strip takes the screen width left after the corner, and the name column takes
        // the screen height left below the header row.
        RelativeLayout.LayoutParams layoutParamsB       = new RelativeLayout.LayoutParams(SCREEN_WIDTH_X - cellWidth, cellHeight);
        RelativeLayout.LayoutParams layoutParamsC       = new RelativeLayout.LayoutParams(cellWidth, SCREEN_HEIGHT_Y - cellHeight);
        relativeLayoutA.setLayoutParams(layoutParams);

        /* Celda B Cabezera*/
        layoutParamsB.addRule(RelativeLayout.RIGHT_OF, R.id.reA);
        relativeLayoutB.setLayoutParams(layoutParamsB);

        /*Celda C Alumnos*/
        layoutParamsC.addRule(RelativeLayout.BELOW, R.id.reA);
        relativeLayoutC.setLayoutParams(layoutParamsC);
    }

    /* Cabezeras de Fechas */
    private synchronized void addColumnsToTableB ( String Day, int dateColumn , int cellWidth, int cellHeight) {
        // Each date header is its own TableRow nested in tableRowB and used as a single cell; the
        // field tableRow is replaced on every call.
        tableRow                                        = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams layoutParamsTableRowB     = new TableRow.LayoutParams(cellWidth, cellHeight);
        tableRow.setLayoutParams(layoutParamsTableRowB);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.setBackground(getResources().getDrawable( R.drawable.borde_cabezera));

        TextView txtNewDateReservation  = new TextView(context.getApplicationContext());
        txtNewDateReservation.setText(Day);
        txtNewDateReservation.setTextSize(cell_text_size);
        txtNewDateReservation.setGravity(Gravity.CENTER);
        txtNewDateReservation.setTextColor(getResources().getColor(R.color.color_letra_cabezera));

        /* Texto */
        tableRow.addView(txtNewDateReservation);
        // The tag holds the column index of the session.
        tableRow.setTag(dateColumn);
        tableRow.setPadding(10, 0, 0, 0);

        tableRowB.addView(tableRow);
        // The student loop reads this count as the number of D columns, so it must rise once for
        // each header added.
        tableColumnCountB++;
    }

    /* Columna 1 de Alumnos */
    private synchronized void addRowToTableC ( String Alumno , String[] P , int cellWidth, int cellHeight) {
        // The local tableRow hides the field of the same name, so building a name row leaves the
        // field untouched.
        TableRow tableRow               = new TableRow(context.getApplicationContext());
        TableRow.LayoutParams params    = new TableRow.LayoutParams(cellWidth, cellHeight);
        tableRow.setBackground(getResources().getDrawable( R.drawable.borde_columna1));
        tableRow.setLayoutParams(params);


        LinearLayout linearLayoutPri   = new LinearLayout(context.getApplicationContext());
        linearLayoutPri.setOrientation(LinearLayout.VERTICAL);

        /*Nombre de Alumnos*/
        TextView txtNewDateReservation  = new TextView(context.getApplicationContext());
        txtNewDateReservation.setText(Alumno);
        txtNewDateReservation.setTextSize(cell_text_size);
        txtNewDateReservation.setTextColor(getResources().getColor(R.color.color_letra_columna1));
        linearLayoutPri.addView(txtNewDateReservation);

        /*Conteo de elementos P,T,F,N*/
        LinearLayout linearLayoutSec    = new LinearLayout(context.getApplicationContext());
        linearLayoutSec.setOrientation(LinearLayout.HORIZONTAL);
        // The divider drawable is set only on API 21 and later; on older versions no drawable is
        // set between the counters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearLayoutSec.setDividerDrawable(context.getDrawable(R.drawable.divider_horizontal));
        }
        linearLayoutSec.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        TextView txtPermiso             = new TextView(context.getApplicationContext());
        // The labels P, T, F and ". :" read P[0] to P[3] in the order onCreateView builds the
        // array.
        txtPermiso.setText(String.format("%s%s", "P: ", P[0]));
        txtPermiso.setTextSize(cell_text_size);
        txtPermiso.setTextColor(getResources().getColor(R.color.permiso));
        linearLayoutSec.addView(txtPermiso);

        TextView txtRetardo             = new TextView(context.getApplicationContext());
        txtRetardo.setText(String.format("%s%s", "T: ", P[1]));
        txtRetardo.setTextSize(cell_text_size);
        txtRetardo.setTextColor(getResources().getColor(R.color.tarde));
        linearLayoutSec.addView(txtRetardo);

        TextView txtFalta               = new TextView(context.getApplicationContext());
        txtFalta.setText(String.format("%s%s", "F: ", P[2]));
        txtFalta.setTextSize(cell_text_size);
        txtFalta.setTextColor(getResources().getColor(R.color.ausente));
        linearLayoutSec.addView(txtFalta);

        TextView txtPresente            = new TextView(context.getApplicationContext());
        txtPresente.setText(String.format("%s%s", ". : ", P[3]));
        txtPresente.setTextSize(cell_text_size);
        txtPresente.setTextColor(getResources().getColor(R.color.presente));
        linearLayoutSec.addView(txtPresente);

        linearLayoutPri.addView(linearLayoutSec);
        tableRow.addView(linearLayoutPri);
        tableRow.setPadding(10, 3, 3, 4);
        // The name row is wrapped in an extra TableRow and inserted at tableRowCountC, which adds
        // rows in call order.
        TableRow nuevoTable = new TableRow(context.getApplicationContext());
        nuevoTable.addView(tableRow);
        tableRow.setGravity(Gravity.CENTER_VERTICAL);
        tableLayC.addView(nuevoTable,tableRowCountC);
        tableRowCountC++;
    }

    /* Fila de Tabla D donde se al final se colocara los datos de Asistencias*/
    private  synchronized void initializeRowForTableD (int row)
    {
        // Crear la nueva fila
        TableRow tableRow = new TableRow(context.getApplicationContext());
        // Rows are created for indexes 0, 1, 2 and so on in order, so inserting at row adds to the
        // end and the index matches the student's position.
        tableLayD.addView(tableRow,row);
    }

    /* Datos de Asistencia*/
    private synchronized void addColumnToTableAtD(int row, String datoSoloLetra, String estado, int cellWidth, int cellHeight)
    {
        // Obtén la TableRow correspondiente
        TableRow childAt = (TableRow) tableLayD.getChildAt(row);
        tableRow = new TableRow(context.getApplicationContext());

        // Crear el nuevo TextView para la celda
        TableRow.LayoutParams params    = new TableRow.LayoutParams( cellWidth, cellHeight);
        tableRow.setBackground(getResources().getDrawable( R.drawable.borde_cuadrado));
        tableRow.setLayoutParams(params);
        TextView txtNewDateReservation  = new TextView(context.getApplicationContext());
        txtNewDateReservation.setText(datoSoloLetra);
        txtNewDateReservation.setTextSize(cell_text_size);
        txtNewDateReservation.setGravity(Gravity.CENTER);
        colorTexto(txtNewDateReservation,estado);
        // The tag holds the cell's TextView.
        tableRow.setTag(txtNewDateReservation);
        tableRow.setPadding(10, 0, 0, 0);

        // Agregar el TextView a la nueva fila
        tableRow.addView(txtNewDateReservation);
        tableRow.setGravity(Gravity.CENTER);

        // Agregar la nueva celda a la fila
        childAt.addView(tableRow);
    }

    private void colorTexto(TextView txtNew, String estado) {
        // Starts from the neutral color and replaces it only for a known code, so "SN" and any
        // other code keep color_letra_d.
        txtNew.setTextColor(getResources().getColor(R.color.color_letra_d));
        switch (estado)
        {
            case "P": txtNew.setTextColor(getResources().getColor(R.color.permiso));break;
            case ".": txtNew.setTextColor(getResources().getColor(R.color.presente));break;
            case "T": txtNew.setTextColor(getResources().getColor(R.color.tarde));break;
            case "F": txtNew.setTextColor(getResources().getColor(R.color.ausente));break;
            default : break;
        }
    }

    @Override
    public void onScrollChanged(HorizontalScroll scrollView, int x, int y, int oldx, int oldy) {
        // Copies the scroll position of either the date strip or the body to the other, keeping
        // each date above its column.
        if (scrollView == horizontalScrollViewB) {
            horizontalScrollViewD.scrollTo(x, y);
        } else if (scrollView == horizontalScrollViewD) {
            horizontalScrollViewB.scrollTo(x, y);
        }
    }

    @Override
    public void onScrollChanged(VerticalScroll scrollView, int x, int y, int oldx, int oldy) {
        // Keeps each student's name row aligned with that student's row in the body while either
        // one scrolls vertically.
        if (scrollView == vertical_scrollViewC) {
            vertical_scrollViewD.scrollTo(x, y);
        } else if (scrollView == vertical_scrollViewD) {
            vertical_scrollViewC.scrollTo(x, y);
        }
    }
}
