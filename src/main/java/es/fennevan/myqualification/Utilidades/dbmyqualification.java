/*
 * Holds, as string constants, the name of each table and column in a relational schema, plus one
 * create-table statement per table built by joining those names. Each statement's foreign keys
 * point at id columns of other tables declared here. TDocente is the root, and TGrupoCurso pairs
 * TGrupo with TCurso. TGrupoCursoAlumno ties those pairs to TAlumno rows, and the attendance and
 * grading tables hang off it. Code that builds queries should use these same constants, so the
 * names it uses match the ones the statements created.
 */
package es.fennevan.myqualification.Utilidades;

/**
 * Holds only static members, so it is used through the class name and keeps no instance state.
 */
public class dbmyqualification {
    /**
     * Schema version number, set to 1; unlike the name constants below, it is not declared final.
     */
    public static int  Versiondb =1;

    //Parametros the los objetos de base datos
    public static final String Tabla_Docente = "TDocente";
    /**
     * Primary key of TDocente. The same text "id_Docente" is also the foreign-key column name in
     * TAlumno, TCurso, TGrupo, TAsistencia, TCalificiacion and TEscalaNota, so a join with
     * TDocente must qualify the column with its table name.
     */
    public static final String Colum_Docente_Id = "id_Docente";
    public static final String Colum_Docente_Nombre = "Docente_Nombre";
    public static final String Colum_Docente_Apellidos = "Docente_Apellidos";
    public static final String Colum_Docente_Correo = "Docente_Correo";
    /**
     * Declared TEXT UNIQUE NOT NULL in CrearTablaDocente. Inserting a TDocente row without this
     * value, or with a value already stored, is rejected by the database.
     */
    public static final String Colum_Docente_IdGoogle = "Docente_IdGoogle";


    public static final String Tabla_Alumno = "TAlumno";
    public static final String Colum_Alumno_Id = "id_Alumno";
    /**
     * Holds the owning TDocente id; the column has no NOT NULL, so a TAlumno row may be stored
     * without an owner.
     */
    public static final String Colum_Alumno_IdDocente = "id_Docente";
    public static final String Colum_Alumno_Nombre = "Alumno_Nombre";
    public static final String Colum_Alumno_ApPaterno = "Alumno_ApPaterno";
    public static final String Colum_Alumno_Codigo = "Alumno_Codigo";
    public static final String Colum_Alumno_Numero_telefono = "Alumno_numero_telefono";
    public static final String Colum_Alumno_Correo = "Alumno_correo";
    /**
     * Color columns here and in the other tables are declared int, so colors are stored as numbers
     * rather than text.
     */
    public static final String Colum_Alumno_Color = "Alumno_Color";


    public static final String Tabla_Curso = "TCurso";
    public static final String Colum_Curso_Id = "id_Curso";
    public static final String Colum_Curso_IdDocente = "id_Docente";
    public static final String Colum_Curso_Nombre = "Curso_Nombre";
    public static final String Colum_Curso_Credito = "Curso_Credito";
    public static final String Colum_Curso_Color = "Curso_Color";

    public static final String Tabla_Grupo = "TGrupo";
    public static final String Colum_Grupo_Id = "id_Grupo";
    public static final String Colum_Grupo_IdDocente = "id_Docente";
    public static final String Colum_Grupo_Nombre = "Grupo_Nombre";
    public static final String Colum_Grupo_Color = "Grupo_Color";


    /**
     * Link table that pairs one TGrupo row with one TCurso row. TGrupoCursoAlumno and TAsistencia
     * point at this pair's id rather than at the group or course directly.
     */
    public static final String Tabla_GrupoCurso = "TGrupoCurso";
    public static final String Colum_GrupoCurso_Id = "id_GrupoCurso";
    public static final String Colum_GrupoCurso_IdGrupo = "id_Grupo";
    public static final String Colum_GrupoCurso_IdCurso = "id_Curso";

    /**
     * Each row links one TAlumno row to one TGrupoCurso row. TAsistenciaEstado and
     * TCalificacionNota store per-student values against this row's id.
     */
    public static final String Tabla_GrupoCursoAlumno = "TGrupoCursoAlumno";
    public static final String Colum_GrupoCursoAlumno_Id = "id_GrupoCursoAlumno";
    public static final String Colum_GrupoCursoAlumno_IdGrupoCurso = "id_GrupoCurso";
    public static final String Colum_GrupoCursoAlumno_IdAlumno = "id_Alumno";
    /**
     * Stored as free text; the schema sets no list of allowed values for it.
     */
    public static final String Colum_GrupoCursoAlumno_Estado= "Alumno_Estado";

    /**
     * Each row is a dated entry for one TGrupoCurso and one TDocente. The per-student values for
     * that entry live in TAsistenciaEstado.
     */
    public static final String Tabla_Asistencia = "TAsistencia";
    public static final String Colum_Asistencia_Id = "id_Asistencia";
    public static final String Colum_Asistencia_IdDocente = "id_Docente";
    public static final String Colum_Asistencia_IdGrupoCurso = "id_GrupoCurso";
    public static final String Colum_Asistencia_Fecha = "Asistencia_Fecha";
    public static final String Colum_Asistencia_Descripcion = "Asistencia_Descripcion";

    public static final String Tabla_AsistenciaEstado = "TAsistenciaEstado";
    public static final String Colum_AsistenciaEstado_Id = "id_AsistenciaEstado";
    public static final String Colum_AsistenciaEstado_IdAsistencia = "id_Asistencia";
    public static final String Colum_AsistenciaEstado_IdGrupoCursoAlumno = "id_GrupoCursoAlumno";
    /**
     * Free text with no constraint; unlike most columns, its name carries no table prefix.
     */
    public static final String Colum_AsistenciaEstado_Estado = "Estado";

    /**
     * Each row refers to one TEscalaNota row and one TDocente. The marks for each enrolled student
     * go in TCalificacionNota.
     */
    public static final String Tabla_Calificacion = "TCalificiacion";
    public static final String Colum_Calificacion_Id = "id_Calificiacion";
    public static final String Colum_Calificacion_IdDocente = "id_Docente";
    public static final String Colum_Calificacion_IdEscalaNota = "id_EscalaNota";
    /**
     * This column is declared text in CrearTablaCalificacion, while Asistencia_Fecha is declared
     * date, so sorting or comparing these values depends on the text format written into them.
     */
    public static final String Colum_Calificacion_Fecha = "Fecha";//date
    public static final String Colum_Calificacion_Descripcion = "Calificiacion_Descripcion";

    public static final String Tabla_CalificacionNota = "TCalificacionNota";
    public static final String Colum_CalificacionNota_Id = "id_CalificacionNota";
    /**
     * Same text as the TCalificiacion primary key column, so the foreign key in
     * CrearTablaCalificacionNota and any join between the two tables line up by name.
     */
    public static final String Colum_CalificacionNota_IdCalificacion = "id_Calificiacion";
    public static final String Colum_CalificacionNota_IdGrupoCursoAlumno = "id_GrupoCursoAlumno";
    public static final String Colum_CalificacionNota_Descripcion = "CalificacionNota_Descripcion";
    /**
     * Declared int, like the other color columns.
     */
    public static final String Colum_CalificacionNota_Descripcion_Color = "CalificacionNota_DescripcionColor";

    /**
     * Each TEscalaNota row belongs to one TDocente. TRangoNota rows and TCalificiacion rows point
     * back to it through id_EscalaNota.
     */
    public static final String Tabla_EscalaNota = "TEscalaNota";
    public static final String Colum_EscalaNota_Id = "id_EscalaNota";
    public static final String Colum_EscalaNota_IdDocente = "id_Docente";
    public static final String Colum_EscalaNota_Descripcion = "EscalaNota_Descripcion";
    public static final String Colum_EscalaNota_Color = "EscalaNota_Color";

    public static final String Tabla_RangoNota = "TRangoNota";
    public static final String Colum_RangoNota_Id = "id_RangoNota";
    public static final String Colum_RangoNota_Id_EscalaNota = "id_EscalaNota";
    public static final String Colum_RangoNota_Descripcion = "RangoNota_Descripcion";
    /**
     * Each TRangoNota row carries two int colors: this one and RangoNota_Color.
     */
    public static final String Colum_RangoNota_Letra_Color = "RangoNota_LetraColor";
    public static final String Colum_RangoNota_Color = "RangoNota_Color";





    /**
     * None of these statements says IF NOT EXISTS, so running any of them against a database where
     * the table already exists raises an error.
     */
    public static final String CrearTablaDocente = "create table " + Tabla_Docente + " (" + Colum_Docente_Id + " INTEGER PRIMARY KEY" + ", " + Colum_Docente_Nombre + " text NOT NULL " + ", " + Colum_Docente_Apellidos + " text" + ", " + Colum_Docente_Correo + " text" + ", " + Colum_Docente_IdGoogle + " TEXT UNIQUE NOT NULL" + ") ";

    /**
     * Column definitions come first and the FOREIGN KEY clause comes last, so a new column belongs
     * above the FOREIGN KEY line.
     */
    public static final String CrearTablaAlumno = "create table " + Tabla_Alumno + " (" + Colum_Alumno_Id + " INTEGER PRIMARY KEY"
            + ", " + Colum_Alumno_IdDocente + " INTEGER "
            + ", " + Colum_Alumno_Nombre + " text NOT NULL "
            + ", " + Colum_Alumno_ApPaterno + " text"
            + ", " + Colum_Alumno_Codigo + " text"
            + ", " + Colum_Alumno_Numero_telefono + " text"
            + ", " + Colum_Alumno_Correo + " text"
            + ", " + Colum_Alumno_Color + " int"
            + ",  FOREIGN KEY(" + Colum_Alumno_IdDocente + ") REFERENCES " + Tabla_Docente + "(" + Colum_Docente_Id
            + ") ) ";

    public static final String CrearTablaCurso = "create table " + Tabla_Curso + " (" + Colum_Curso_Id + " INTEGER PRIMARY KEY"
            + ", " + Colum_Curso_IdDocente + " INTEGER "
            + ", " + Colum_Curso_Nombre + " TEXT  NOT NULL"
            + ", " + Colum_Curso_Credito + " text"
            + ", " + Colum_Curso_Color + " int"
            + ",  FOREIGN KEY(" + Colum_Curso_IdDocente + ") REFERENCES " + Tabla_Docente + "(" + Colum_Docente_Id
            + ") ) ";

    /**
     * Expands to "create table TGrupo (id_Grupo INTEGER PRIMARY KEY, id_Docente INTEGER ,
     * Grupo_Nombre TEXT  NOT NULL, Grupo_Color int,  FOREIGN KEY(id_Docente) REFERENCES
     * TDocente(id_Docente) ) ". Extra spaces between tokens do not change the statement.
     */
    public static final String CrearTablaGrupo = "create table " + Tabla_Grupo
            + " (" + Colum_Grupo_Id + " INTEGER PRIMARY KEY"
            + ", " + Colum_Grupo_IdDocente + " INTEGER "
            + ", " + Colum_Grupo_Nombre + " TEXT  NOT NULL"
            + ", " + Colum_Grupo_Color + " int"
            + ",  FOREIGN KEY(" + Colum_Grupo_IdDocente + ") REFERENCES " + Tabla_Docente + "(" + Colum_Docente_Id
            + ") ) ";

    /**
     * Has two foreign keys, one to TGrupo and one to TCurso. Nothing makes the (id_Grupo,
     * id_Curso) pair unique, so the same pair can be stored more than once.
     */
    public static final String CrearTablaGrupoCurso = "create table " + Tabla_GrupoCurso
            + " (" + Colum_GrupoCurso_Id + " INTEGER PRIMARY KEY"
            + ", " + Colum_GrupoCurso_IdGrupo + " INTEGER "
            + ", " + Colum_GrupoCurso_IdCurso + " INTEGER"
            + ",   FOREIGN KEY(" + Colum_GrupoCurso_IdGrupo + ") REFERENCES " + Tabla_Grupo + "(" + Colum_Grupo_Id + ")"
            + ",   FOREIGN KEY(" + Colum_GrupoCurso_IdCurso + ") REFERENCES " + Tabla_Curso + "(" + Colum_Curso_Id
            + ") ) ";

    /**
     * Likewise, nothing makes the (id_GrupoCurso, id_Alumno) pair unique, so one TAlumno row can
     * be linked to the same TGrupoCurso several times.
     */
    public static final String CrearTablaGrupoCursoAlumno = "create table " + Tabla_GrupoCursoAlumno
            + " (" + Colum_GrupoCursoAlumno_Id + " INTEGER PRIMARY KEY"
            + ", " + Colum_GrupoCursoAlumno_IdGrupoCurso + " INTEGER  "
            + ", " + Colum_GrupoCursoAlumno_IdAlumno + " INTEGER "
            + ", " + Colum_GrupoCursoAlumno_Estado +" text"
            + ",    FOREIGN KEY(" + Colum_GrupoCursoAlumno_IdAlumno + ") REFERENCES " + Tabla_Alumno + "(" + Colum_Alumno_Id + ")"
            + ", FOREIGN KEY(" + Colum_GrupoCursoAlumno_IdGrupoCurso + ") REFERENCES " + Tabla_GrupoCurso + "(" + Colum_GrupoCurso_Id
            + ") ) ";

    /**
     * Separators switch between "," and ", "; both are valid SQL, so new columns can use either.
     */
    public static final String CrearTablaAsistencia = "create table " + Tabla_Asistencia
            + " (" + Colum_Asistencia_Id + " integer primary key "
            + ", " + Colum_Asistencia_IdDocente + " integer "
            + "," + Colum_Asistencia_IdGrupoCurso + " integer "
            + "," + Colum_Asistencia_Fecha + " date  "
            + ", " + Colum_Asistencia_Descripcion + " text"
            + ", FOREIGN KEY(" + Colum_Asistencia_IdGrupoCurso + ") REFERENCES " + Tabla_GrupoCurso + "(" + Colum_GrupoCurso_Id + ")"
            + ", FOREIGN KEY(" + Colum_Asistencia_IdDocente + ") REFERENCES " + Tabla_Docente + "(" + Colum_Docente_Id
            + ") ) ";

    /**
     * References TAsistencia and TGrupoCursoAlumno. Reading one entry's values means selecting by
     * id_Asistencia and joining through id_GrupoCursoAlumno to reach the TAlumno row.
     */
    public static final String CrearTablaAsistenciaEstado = "create table " + Tabla_AsistenciaEstado
            + " (" + Colum_AsistenciaEstado_Id + " INTEGER "
            + ", " + Colum_AsistenciaEstado_IdAsistencia + " INTEGER"
            + ", " + Colum_AsistenciaEstado_IdGrupoCursoAlumno + " INTEGER"
            + ", " + Colum_AsistenciaEstado_Estado + " text"
            + ",    FOREIGN KEY(" + Colum_AsistenciaEstado_IdAsistencia + ") REFERENCES " + Tabla_Asistencia + "(" + Colum_Asistencia_Id + ")"
            + ", FOREIGN KEY(" + Colum_AsistenciaEstado_IdGrupoCursoAlumno + ") REFERENCES " + Tabla_GrupoCursoAlumno + "(" + Colum_GrupoCursoAlumno_Id
            + ") ) ";

    /**
     * References TEscalaNota, whose statement CrearTablaEscalaNota appears further down. This
     * string only reads the name constants declared above it.
     */
    public static final String CrearTablaCalificacion = "create table " + Tabla_Calificacion
            + "( " + Colum_Calificacion_Id + " integer primary key "
            + ","+ Colum_Calificacion_IdDocente+" integer "
            + "," + Colum_Calificacion_IdEscalaNota + " integer "
            + "," + Colum_Calificacion_Fecha + " text"
            + " , " + Colum_Calificacion_Descripcion + " text "
            + ",    FOREIGN KEY(" + Colum_Calificacion_IdEscalaNota + ") REFERENCES " + Tabla_EscalaNota + "(" + Colum_EscalaNota_Id + ")"
            + ",   FOREIGN KEY("+ Colum_Calificacion_IdDocente + ") REFERENCES "+ Tabla_Docente+"("+ Colum_Docente_Id
            +") ) ";

    /**
     * Ties a TCalificiacion row to a TGrupoCursoAlumno row. It stores the mark as text together
     * with an int color.
     */
    public static final String CrearTablaCalificacionNota = "create table " + Tabla_CalificacionNota
            + "( " + Colum_CalificacionNota_Id + " integer  "
            + "," + Colum_CalificacionNota_IdCalificacion + " integer "
            + "," + Colum_CalificacionNota_IdGrupoCursoAlumno + " integer "
            + "," + Colum_CalificacionNota_Descripcion + " text"
            + " , " + Colum_CalificacionNota_Descripcion_Color + " int "
            + ",    FOREIGN KEY(" + Colum_CalificacionNota_IdGrupoCursoAlumno + ") REFERENCES " + Tabla_GrupoCursoAlumno + "(" + Colum_GrupoCursoAlumno_Id + ")"
            + ",   FOREIGN KEY("+ Colum_CalificacionNota_IdCalificacion + ") REFERENCES "+ Tabla_Calificacion+"("+ Colum_Calificacion_Id
            +") ) ";

    /**
     * Only one foreign key, to TDocente. TRangoNota and TCalificiacion depend on this table, not
     * the other way round.
     */
    public static final String CrearTablaEscalaNota = "create table " + Tabla_EscalaNota
            + "( " + Colum_EscalaNota_Id + " integer primary key "
            + ","+ Colum_EscalaNota_IdDocente+" integer "
            + "," + Colum_EscalaNota_Descripcion + " text"
            + " , " + Colum_EscalaNota_Color + " int "
            + ",    FOREIGN KEY("+ Colum_EscalaNota_IdDocente + ") REFERENCES "+ Tabla_Docente+"("+ Colum_Docente_Id
            +") ) ";
    /**
     * Each TRangoNota row belongs to one TEscalaNota through id_EscalaNota. It holds a text
     * description and two int colors.
     */
    public static final String CrearTablaRangoNota = "create table " + Tabla_RangoNota
            + "( " + Colum_RangoNota_Id + " integer primary key "
            + "," + Colum_RangoNota_Id_EscalaNota + " integer "
            + "," + Colum_RangoNota_Descripcion + " text"
            + " , " + Colum_RangoNota_Letra_Color + " int"
            + " , " + Colum_RangoNota_Color + " int "
            + ",    FOREIGN KEY("+ Colum_RangoNota_Id_EscalaNota + ") REFERENCES "+ Tabla_EscalaNota+"("+ Colum_EscalaNota_Id
            +") ) ";
}
