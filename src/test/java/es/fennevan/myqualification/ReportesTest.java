/*
 * Robolectric tests of three kinds of report: a single attendance session, a single evaluation and
 * a whole group-course across all its sessions or evaluations. preparar seeds one group-course
 * with three students, two sessions and two graded evaluations, points external storage at a
 * temporary folder and registers a viewer app for PDF and Excel. Each test walks the user's path
 * from home to a report, reads the table text on screen, then taps download with one format. It
 * takes the chooser intent that was started, copies the shared file through the content resolver,
 * and parses it with PdfReader or HSSFWorkbook. The last tests cover withdrawn students, an
 * over-wide column, a missing viewer or storage, and a group-course with no dates.
 */
package es.fennevan.myqualification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Entidad.Asistencia;
import es.fennevan.myqualification.Entidad.AsistenciaEstado;
import es.fennevan.myqualification.Entidad.Calificaciones;
import es.fennevan.myqualification.Entidad.CalificacionesNota;
import es.fennevan.myqualification.Entidad.Curso;
import es.fennevan.myqualification.Entidad.EscalaNota;
import es.fennevan.myqualification.Entidad.Grupo;
import es.fennevan.myqualification.Entidad.GrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Entidad.Inicio;
import es.fennevan.myqualification.FragmentosReportes.fragReporteAsistencia;
import es.fennevan.myqualification.FragmentosReportes.fragReporteAsistenciaGenerar;
import es.fennevan.myqualification.FragmentosReportes.fragReporteCalificaciones;
import es.fennevan.myqualification.FragmentosReportes.fragReporteCalificacionesGenerar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports of one session, one evaluation and a whole group-course: on screen, as PDF and as Excel. */
@RunWith(RobolectricTestRunner.class)
public class ReportesTest {

    /**
     * Static, so that every test in the run writes to one folder.
     */
    private static Path almacenamiento;

    static {
        // Static initialisers cannot throw checked exceptions, so a failure here is rethrown
        // unchecked.
        try {
            almacenamiento = Files.createTempDirectory("almacenamiento");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    MainActivity activity;
    Context context;
    /**
     * Set in preparar; the group-course tests open this one unless a newer group has been added.
     */
    String idGrupoCurso;
    /**
     * The loop in preparar overwrites this, so it ends as the second evaluation's id, the one the
     * group-course Excel test grades its extra student in.
     */
    String idCalificacion;
    String idEscala;
    /**
     * Enrolment ids in the order the students are registered; the withdrawn-students test changes
     * each one's state.
     */
    String[] matriculas = new String[3];

    /** A group-course with three students, two attendance sessions and two graded evaluations. */
    @Before
    public void preparar() {
        activity = PruebaApp.abrirMainActivity();
        context = activity;
        // A mounted state lets exports go through; sin_visor_ni_almacenamiento changes it to
        // removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the public Download and Documents folders lie in the external storage root, one
        // for the whole run, since FileProvider keeps the roots it first resolved.
        ShadowEnvironment.setExternalStorageDirectory(almacenamiento);
        ShadowEnvironment.setExternalStoragePublicDirectory(almacenamiento);
        String docente = MainActivity.idDocente;
        String idGrupo = new Grupo().RegistrarGrupo(docente, "COLEGIO NORTE").toString();
        String idCurso = new Curso().RegistrarCurso(docente, "MATEMATICAS", "4", context).toString();
        idGrupoCurso = new GrupoCurso().RegistrarGrupoCurso(idGrupo, idCurso).toString();
        // Each pair is first name then surname; the reports list them as surname then first name,
        // for example DIAZ ANA.
        String[][] alumnos = {{"ANA", "DIAZ"}, {"LUIS", "PEREZ"}, {"EVA", "SOTO"}};
        for (int i = 0; i < 3; i++) {
            String idAlumno = new Alumno().RegistrarAlumno(docente, alumnos[i][0], alumnos[i][1], "", "", "", context).toString();
            matriculas[i] = new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso, idAlumno).toString();
        }
        // estados[s][i] is student i's code in session s. The screen assertions read "." as
        // presente, "F" as ausente and "T" as tarde, and the group-course test reads "P" as
        // permiso. For example, session 0 gives student 0 ".", so the first session's report shows
        // her as presente.
        String[][] estados = {{".", "F", "T"}, {"P", ".", "F"}};
        for (int s = 0; s < 2; s++) {
            // The digit s goes into the day, so session 0 falls on an earlier day than session 1
            // and is listed first in the group-course report. RegistrarAsistenciaEstado runs
            // before any ModificarLlamada for that session.
            String idAsistencia = new Asistencia().RegistrarAsistencia(docente, idGrupoCurso, "1" + s + "/03/2024 08:00", "CLASE " + (s + 1)).toString();
            new AsistenciaEstado().RegistrarAsistenciaEstado(idAsistencia, idGrupoCurso, context);
            for (int i = 0; i < 3; i++) {
                new AsistenciaEstado().ModificarLlamada(idAsistencia, matriculas[i], estados[s][i]);
            }
        }
        idEscala = new EscalaNota().RegistrarEscalaNota(docente, "VIGESIMAL", -14575885).toString();
        // notas[e][i] is student i's grade in evaluation e. It is stored as text, so a leading
        // zero as in "09" reaches every report unchanged.
        String[][] notas = {{"18", "09", "14"}, {"15", "11", "20"}};
        for (int e = 0; e < 2; e++) {
            idCalificacion = new Calificaciones().RegistrarCalificacion(docente, idEscala, "2" + e + "/03/2024", "EXAMEN " + (e + 1)).toString();
            for (int i = 0; i < 3; i++) {
                new CalificacionesNota().RegistrarNotaAlumno(matriculas[i], idCalificacion, notas[e][i], -1670526);
            }
        }
        // An installed app that opens PDF and Excel files.
        ComponentName visor = new ComponentName("es.visor", "es.visor.Ver");
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filtro.addDataType("application/pdf");
            filtro.addDataType("application/vnd.ms-excel");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(visor);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(visor, filtro);
    }

    // ---- Job 1: one attendance session ----

    @Test
    public void asistencia_pantalla_y_pdf() throws Exception {
        abrirReporteAsistencia();
        assertTrue(PruebaApp.actual(activity) instanceof fragReporteAsistencia);
        // Names come in tableLayC and states in tableLayD, in registration order.
        assertEquals(lista("DIAZ ANA", "PEREZ LUIS", "SOTO EVA"), textos(R.id.tableLayC));
        assertEquals(lista(s(R.string.presente), s(R.string.ausente), s(R.string.tarde)), textos(R.id.tableLayD));

        // The whole chain runs here: download as PDF, take the chooser's content URI, copy the
        // file, then extract its text with whitespace collapsed to single spaces.
        String texto = textoPdf(archivoPdf(descargar(R.id.menu_descarga_pdf)));
        assertTrue(texto, texto.contains("COLEGIO NORTE - MATEMATICAS"));
        assertTrue(texto, texto.contains("10/03/2024 08:00 CLASE 1"));
        assertTrue(texto, texto.contains("1 DIAZ ANA " + s(R.string.presente)));
        assertTrue(texto, texto.contains("2 PEREZ LUIS " + s(R.string.ausente)));
        assertTrue(texto, texto.contains("3 SOTO EVA " + s(R.string.tarde)));
    }

    @Test
    public void asistencia_excel() throws Exception {
        abrirReporteAsistencia();
        // The expected file name is the session's timestamp with its slashes turned to dashes and
        // its colon to an underscore, then the course.
        List<String> filas = filasXls(archivoExcel(descargar(R.id.menu_descarga_excel), "10-03-2024 08_00 - MATEMATICAS.xls"));
        // The sheet keeps the raw codes ".", "F" and "T", where the screen shows the translated
        // words.
        assertEquals(lista("Nro|" + s(R.string.menu_estudiante) + "|" + s(R.string.estado),
                "1|DIAZ ANA|.", "2|PEREZ LUIS|F", "3|SOTO EVA|T"), filas);
    }

    // ---- Job 2: one evaluation ----

    @Test
    public void calificacion_pantalla_y_pdf() throws Exception {
        abrirReporteCalificacion();
        assertTrue(PruebaApp.actual(activity) instanceof fragReporteCalificaciones);
        assertEquals(lista("DIAZ ANA", "PEREZ LUIS", "SOTO EVA"), textos(R.id.tableLayC));
        // The grades shown are the first evaluation's, since the report is opened on the first
        // evaluation.
        assertEquals(lista("18", "09", "14"), textos(R.id.tableLayD));

        String texto = textoPdf(archivoPdf(descargar(R.id.menu_descarga_pdf)));
        assertTrue(texto, texto.contains("COLEGIO NORTE - MATEMATICAS"));
        assertTrue(texto, texto.contains("20/03/2024 EXAMEN 1"));
        assertTrue(texto, texto.contains("1 DIAZ ANA 18"));
        assertTrue(texto, texto.contains("2 PEREZ LUIS 09"));
        assertTrue(texto, texto.contains("3 SOTO EVA 14"));
    }

    @Test
    public void calificacion_excel() throws Exception {
        abrirReporteCalificacion();
        // For one evaluation the file is named by its description, then the course.
        List<String> filas = filasXls(archivoExcel(descargar(R.id.menu_descarga_excel), "EXAMEN 1 - MATEMATICAS.xls"));
        // Row 0 is a title with the institution and course, row 1 the header with the evaluation's
        // description, then one row per student.
        assertEquals(lista(s(R.string.reporte) + "|COLEGIO NORTE - MATEMATICAS",
                "Nro|" + s(R.string.menu_estudiante) + "|EXAMEN 1",
                "1|DIAZ ANA|18", "2|PEREZ LUIS|09", "3|SOTO EVA|14"), filas);
    }

    // ---- Job 3: a group-course over all its dates ----

    @Test
    public void asistencia_grupo_curso_pantalla_y_pdf() throws Exception {
        abrirReporteGrupoCurso(R.id.btmenu_grupo_curso_asistencia_rep);
        assertTrue(PruebaApp.actual(activity) instanceof fragReporteAsistenciaGenerar);
        // The session timestamps head the columns, oldest first.
        assertEquals(lista("10/03/2024 08:00", "11/03/2024 08:00"), textos(R.id.tableRB));
        // Each student gets a name followed by four counts. Student 0 has "." then "P", which
        // gives P: 1, T: 0, F: 0 and ". : 1".
        assertEquals(lista("DIAZ ANA", "P: 1", "T: 0", "F: 0", ". : 1",
                "PEREZ LUIS", "P: 0", "T: 0", "F: 1", ". : 1",
                "SOTO EVA", "P: 0", "T: 1", "F: 1", ". : 0"), textos(R.id.tableLayC));
        // One translated state per student per session, read row by row: student 0 shows presente
        // then permiso.
        assertEquals(lista(s(R.string.presente), s(R.string.permiso), s(R.string.ausente), s(R.string.presente),
                s(R.string.tarde), s(R.string.ausente)), textos(R.id.tableLayD));

        String texto = textoPdf(archivoPdf(descargar(R.id.menu_descarga_pdf)));
        // Number, student, enrolment state, one code per session, then permission, late, absent, present.
        assertTrue(texto, texto.contains("1 DIAZ ANA A . P 1 0 0 1"));
        assertTrue(texto, texto.contains("2 PEREZ LUIS A F . 0 0 1 1"));
        assertTrue(texto, texto.contains("3 SOTO EVA A T F 0 1 1 0"));
    }

    @Test
    public void asistencia_grupo_curso_excel() throws Exception {
        abrirReporteGrupoCurso(R.id.btmenu_grupo_curso_asistencia_rep);
        List<String> filas = filasXls(archivoExcel(descargar(R.id.menu_descarga_excel), "COLEGIO NORTE - MATEMATICAS-G.xls"));
        // Counts are numeric cells, so Cell.toString renders them as "1.0" and "0.0".
        String p = s(R.string.presente), f = s(R.string.ausente), t = s(R.string.tarde), r = s(R.string.permiso);
        // Row 0 holds the title and each session's timestamp. Row 1 holds the headers: the session
        // descriptions, then the permission, late, absent and present totals.
        assertEquals(lista(s(R.string.reporte) + "|COLEGIO NORTE : MATEMATICAS|10/03/2024 08:00|11/03/2024 08:00",
                "Nro|" + s(R.string.menu_estudiante) + "|" + s(R.string.estado) + "|CLASE 1|CLASE 2|" + r + "|" + t + "|" + f + "|" + p,
                "1|DIAZ ANA|A|" + p + "|" + r + "|1.0|0.0|0.0|1.0",
                "2|PEREZ LUIS|A|" + f + "|" + p + "|0.0|0.0|1.0|1.0",
                "3|SOTO EVA|A|" + t + "|" + f + "|0.0|1.0|1.0|0.0"), filas);
    }

    @Test
    public void calificaciones_grupo_curso_pantalla_y_pdf() throws Exception {
        abrirReporteGrupoCurso(R.id.btmenu_grupo_curso_calificacion_rep);
        assertTrue(PruebaApp.actual(activity) instanceof fragReporteCalificacionesGenerar);
        assertEquals(lista("20/03/2024", "21/03/2024"), textos(R.id.tableRB));
        assertEquals(lista("DIAZ ANA", "PEREZ LUIS", "SOTO EVA"), textos(R.id.tableLayC));
        assertEquals(lista("18", "15", "09", "11", "14", "20"), textos(R.id.tableLayD));

        File pdf = archivoPdf(descargar(R.id.menu_descarga_pdf));
        // Whole-group-course files use the institution and course with a -G suffix.
        assertEquals("COLEGIO NORTE - MATEMATICAS-G.pdf", pdf.getName());
        String texto = textoPdf(pdf);
        assertTrue(texto, texto.contains("1 DIAZ ANA A 18 15"));
        assertTrue(texto, texto.contains("2 PEREZ LUIS A 09 11"));
        assertTrue(texto, texto.contains("3 SOTO EVA A 14 20"));
    }

    @Test
    public void calificaciones_grupo_curso_excel() throws Exception {
        // A student graded in the second evaluation only: fewer grades than there are evaluations.
        String idAlumno = new Alumno().RegistrarAlumno(MainActivity.idDocente, "RITA", "VEGA", "", "", "", context).toString();
        String matricula = new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(idGrupoCurso, idAlumno).toString();
        // idCalificacion is the second evaluation, so this student's first grade cell is empty.
        // She comes last, fourth, after the other three.
        new CalificacionesNota().RegistrarNotaAlumno(matricula, idCalificacion, "12", -1670526);
        abrirReporteGrupoCurso(R.id.btmenu_grupo_curso_calificacion_rep);
        List<String> filas = filasXls(archivoExcel(descargar(R.id.menu_descarga_excel), "COLEGIO NORTE - MATEMATICAS-G.xls"));
        assertEquals(lista(s(R.string.reporte) + "|COLEGIO NORTE : MATEMATICAS|20/03/2024|21/03/2024",
                "Nro|" + s(R.string.menu_estudiante) + "|" + s(R.string.estado) + "|EXAMEN 1|EXAMEN 2",
                "1|DIAZ ANA|A|18|15", "2|PEREZ LUIS|A|09|11", "3|SOTO EVA|A|14|20", "4|VEGA RITA|A||12"), filas);
    }

    // ---- Branches the exports rest on ----

    /** Every student withdrawn: the evaluation's report lists nobody, and its Excel sheet holds the headers alone. */
    @Test
    public void calificacion_sin_alumnos_activos() throws Exception {
        // "R" applies to all three enrolments, so no student is listed as active.
        for (String matricula : matriculas) {
            new GrupoCursoAlumno().ModificarEstadoGrupoCursoAlumno(matricula, "R");
        }
        abrirReporteCalificacion();
        assertTrue(PruebaApp.actual(activity) instanceof fragReporteCalificaciones);
        assertEquals(lista(), textos(R.id.tableLayC));
        // With nobody active, both the file name and the title row are missing the course and
        // institution names, and only the two header rows remain.
        List<String> filas = filasXls(archivoExcel(descargar(R.id.menu_descarga_excel), "EXAMEN 1 - .xls"));
        assertEquals(lista(s(R.string.reporte) + "| - ", "Nro|" + s(R.string.menu_estudiante) + "|EXAMEN 1"), filas);
    }

    /** An evaluation described in 200 characters gets the widest column a sheet takes. */
    @Test
    public void excel_con_descripcion_larga() throws Exception {
        // Twenty copies of a ten-letter word make 200 characters.
        String larga = String.join("", Collections.nCopies(20, "EVALUACION"));
        String id = new Calificaciones().RegistrarCalificacion(MainActivity.idDocente, idEscala, "22/03/2024", larga).toString();
        new CalificacionesNota().RegistrarNotaAlumno(matriculas[0], id, "16", -1670526);
        abrirReporteGrupoCurso(R.id.btmenu_grupo_curso_calificacion_rep);
        File xls = archivoExcel(descargar(R.id.menu_descarga_excel), "COLEGIO NORTE - MATEMATICAS-G.xls");
        try (FileInputStream entrada = new FileInputStream(xls)) {
            HSSFWorkbook libro = new HSSFWorkbook(entrada);
            // Column 5 follows Nro, student, state and the two earlier evaluations; row 1 is the
            // header row.
            assertEquals(larga, libro.getSheetAt(0).getRow(1).getCell(5).getStringCellValue());
            // In POI, width is counted in 1/256 of a character, and 255 characters is the largest
            // a sheet column takes.
            assertEquals(255 * 256, libro.getSheetAt(0).getColumnWidth(5));
        }
    }

    /** Without a viewer app the user is sent to a store search; without storage nothing is offered. */
    @Test
    public void sin_visor_ni_almacenamiento() throws Exception {
        // With the viewer gone, the view intent resolves to nothing, so the download falls back to
        // a store search.
        shadowOf(context.getPackageManager()).removeActivity(new ComponentName("es.visor", "es.visor.Ver"));
        abrirReporteAsistencia();
        Intent tienda = descargar(R.id.menu_descarga_pdf);
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // Here the started intent is a direct view intent, not a chooser.
        assertTrue(tienda.getDataString(), tienda.getDataString().startsWith("http://play.google.com/store/search?q="));
        assertEquals(s(R.string.busqueda_hoja_install), ShadowToast.getTextOfLatestToast());

        // With storage removed, no format starts any activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(descargar(R.id.menu_descarga_excel));
        assertNull(descargar(R.id.menu_descarga_pdf));
    }

    /** A group-course with students but no session or grade: the download button only says there is no data. */
    @Test
    public void grupo_curso_sin_fechas() {
        String docente = MainActivity.idDocente;
        String idGrupo = new Grupo().RegistrarGrupo(docente, "ACADEMIA").toString();
        String idCurso = new Curso().RegistrarCurso(docente, "FISICA", "3", context).toString();
        // This group is registered after COLEGIO NORTE, so it is row 0 and abrirReporteGrupoCurso
        // opens it.
        String nuevo = new GrupoCurso().RegistrarGrupoCurso(idGrupo, idCurso).toString();
        String idAlumno = new Alumno().RegistrarAlumno(docente, "RITA", "VEGA", "", "", "", context).toString();
        new GrupoCursoAlumno().RegistrarGrupoCursoAlumno(nuevo, idAlumno);
        for (int menu : new int[]{R.id.btmenu_grupo_curso_asistencia_rep, R.id.btmenu_grupo_curso_calificacion_rep}) {
            abrirReporteGrupoCurso(menu);
            // The latest popup and toasts are cleared so that the assertions see only what this
            // download click produced.
            ShadowPopupMenu.setLatestPopupMenu(null);
            ShadowToast.reset();
            PruebaApp.actual(activity).getView().findViewById(R.id.bt_descargar).performClick();
            PruebaApp.esperar();
            // No format menu appears when there are no dates; only the no-data toast is shown.
            assertNull(ShadowPopupMenu.getLatestPopupMenu());
            assertEquals(s(R.string.mensaje_sindatos), ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- The user's way to each report ----

    /** Home, attendance, the first session (listed second, newest first), then its save button. */
    private void abrirReporteAsistencia() {
        abrirInicio(R.string.menu_asistencia);
        // Row 1 is the first session, because the list shows the newest first.
        clicRecycler(R.id.recyclerViewAsistencia, 1);
        PruebaApp.actual(activity).getView().findViewById(R.id.fab_calificaciones_guardar).performClick();
        PruebaApp.esperar();
    }

    /** Home, grades, the first evaluation (listed second, newest first), then its save button. */
    private void abrirReporteCalificacion() {
        abrirInicio(R.string.menu_calificaciones);
        clicRecycler(R.id.recyclerView, 1);
        PruebaApp.actual(activity).getView().findViewById(R.id.fab_calificaciones_guardar).performClick();
        PruebaApp.esperar();
    }

    /** Home, groups, the newest group, its course's report button, then this report. */
    private void abrirReporteGrupoCurso(int menu) {
        abrirInicio(R.string.menu_institucion);
        // Row 0 is the most recently registered institution.
        PruebaApp.clicFila((ListView) PruebaApp.actual(activity).getView().findViewById(R.id.lsvListaGrupo), 0);
        RecyclerView lista = PruebaApp.actual(activity).getView().findViewById(R.id.simpleExpandableListView);
        // The list is laid out so that a holder exists for position 0.
        maquetar(lista);
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grupocursoalumno_btReporte).performClick();
        PruebaApp.esperar();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // As in descargar, the menu's listener is called directly with the chosen item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menu));
        PruebaApp.esperar();
    }

    private void abrirInicio(int opcion) {
        // Popping the whole back stack returns to home, so this works even from inside an open
        // report.
        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        GridView grid = PruebaApp.actual(activity).getView().findViewById(R.id.frag_inicio_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The entry is matched by its string resource rather than by its position in the grid.
            if (((Inicio) grid.getAdapter().getItem(i)).getMenu_ResoString() == opcion) {
                PruebaApp.clicFila(grid, i);
                return;
            }
        }
        // The test fails if the grid has no entry with that label.
        throw new AssertionError("Sin opcion " + s(opcion));
    }

    private void clicRecycler(int id, int fila) {
        RecyclerView lista = PruebaApp.actual(activity).getView().findViewById(id);
        maquetar(lista);
        lista.findViewHolderForAdapterPosition(fila).itemView.performClick();
        PruebaApp.esperar();
    }

    /**
     * An exact 1080 by 1920 size, so the RecyclerView binds the holders the clicks need.
     */
    private static void maquetar(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Clicks the report's download button, picks this format and returns the activity then started (or null). */
    private Intent descargar(int formato) {
        // Cleared first, so that a null result means this download started nothing.
        shadowOf(activity).clearNextStartedActivities();
        PruebaApp.actual(activity).getView().findViewById(R.id.bt_descargar).performClick();
        PruebaApp.esperar();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(formato));
        PruebaApp.esperar();
        // This returns null when no activity was started, as when storage is missing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The PDF the viewer chooser was offered, read as the viewer reads it. */
    private File archivoPdf(Intent selector) throws Exception {
        return ofrecido(selector, "application/pdf");
    }

    /** The Excel file the viewer chooser was offered, from the public Documents folder it was saved in. */
    private File archivoExcel(Intent selector, String nombre) throws Exception {
        File xls = ofrecido(selector, "application/vnd.ms-excel");
        // The viewer intent's content URI path is "/documentos/" plus the file name, which maps
        // back to the public Documents folder.
        assertEquals("/documentos/" + nombre, ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath());
        return xls;
    }

    /** The chooser offers a content URI that the viewer is granted to read; it is copied here under its name. */
    private File ofrecido(Intent selector, String tipo) throws Exception {
        // The download must start a chooser that wraps a view intent of the right type. The intent
        // has to carry a content URI with read permission granted.
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent ver = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tipo, ver.getType());
        assertEquals("content", ver.getData().getScheme());
        assertTrue((ver.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The copy keeps the URI's last segment as its name, so archivoPdf's result can be checked
        // by name.
        File copia = new File(Files.createTempDirectory("visor").toFile(), ver.getData().getLastPathSegment());
        try (InputStream entrada = context.getContentResolver().openInputStream(ver.getData())) {
            Files.copy(entrada, copia.toPath());
        }
        return copia;
    }

    private static String textoPdf(File pdf) throws Exception {
        // PdfReader numbers pages from 1, hence the loop bounds.
        PdfReader lector = new PdfReader(pdf.getAbsolutePath());
        StringBuilder texto = new StringBuilder();
        PdfTextExtractor extractor = new PdfTextExtractor(lector);
        for (int p = 1; p <= lector.getNumberOfPages(); p++) {
            texto.append(extractor.getTextFromPage(p)).append('\n');
        }
        lector.close();
        // Line breaks and runs of spaces become single spaces, so a table row reads as one spaced
        // string.
        return texto.toString().replaceAll("\\s+", " ");
    }

    /** Each sheet row as its cells' text joined by "|". */
    private static List<String> filasXls(File xls) throws Exception {
        List<String> filas = new ArrayList<>();
        try (FileInputStream entrada = new FileInputStream(xls)) {
            // Only the first sheet is read; Cell.toString turns numeric cells into text such as
            // "1.0".
            for (Row fila : new HSSFWorkbook(entrada).getSheetAt(0)) {
                List<String> celdas = new ArrayList<>();
                for (Cell celda : fila) {
                    celdas.add(celda.toString());
                }
                filas.add(String.join("|", celdas));
            }
        }
        return filas;
    }

    /** The text of every TextView under this view of the current report, in order. */
    private List<String> textos(int id) {
        List<String> textos = new ArrayList<>();
        // The search begins at the view with this id inside the current fragment.
        juntarTextos(PruebaApp.actual(activity).getView().findViewById(id), textos);
        return textos;
    }

    private static void juntarTextos(View v, List<String> textos) {
        // TextView is tested before ViewGroup, so a leaf's text is taken as it is. Other groups
        // are walked depth-first in child order.
        if (v instanceof TextView) {
            textos.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                juntarTextos(((ViewGroup) v).getChildAt(i), textos);
            }
        }
    }

    /**
     * Strings are resolved from the activity, so the expected text follows the test locale.
     */
    private String s(int id) {
        return context.getString(id);
    }

    private static List<String> lista(String... valores) {
        List<String> l = new ArrayList<>();
        for (String v : valores) l.add(v);
        return l;
    }
}
