/*
 * Builds the app's SQLite schema of twelve tables, with TDocente as the root that six of the
 * others reference through id_Docente. onCreate queries sqlite_master before each CREATE TABLE, so
 * it only adds tables that are missing and can safely run again, which onUpgrade relies on. onOpen
 * switches on foreign key enforcement for writable connections. SQLiteOpenHelper calls onOpen
 * after onCreate or onUpgrade, so the constraints govern the app's later reads and writes.
 */
package es.fennevan.myqualification.Utilidades;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class ConexionSQLiteHelper extends SQLiteOpenHelper {



    /**
     * name, factory and version go straight to SQLiteOpenHelper; a higher version than the stored
     * one makes the framework call onUpgrade on the next open.
     */
    public ConexionSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        //REVISAR EXISTENCIA DE LA TABLA TDocente
        Cursor registro = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TDocente'", null);

        // A count of 0 rows means no table of that name exists. The same guard protects every
        // CREATE below, so a rerun leaves existing tables and their data untouched, even if their
        // columns differ from these statements. Docente_IdGoogle is UNIQUE NOT NULL, so inserting
        // a duplicate or missing value fails.
        if (registro.getCount() <= 0) {
            //PRIMARIAS
            db.execSQL("create table TDocente (id_Docente INTEGER PRIMARY KEY, Docente_Nombre text NOT NULL , Docente_Apellidos text, Docente_Correo text, Docente_IdGoogle TEXT UNIQUE NOT NULL) ");
        }

        registro.close();

        //REVISAR EXISTENCIA DE LA TABLA TCURSO
        Cursor registro2 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TCurso'", null);
        if (registro2.getCount() <= 0) {

            // id_Docente may be NULL here and in the later tables; SQLite only checks non-null
            // foreign key values once enforcement is on.
            db.execSQL("create table TCurso (id_Curso INTEGER PRIMARY KEY, id_Docente INTEGER , Curso_Nombre TEXT  NOT NULL, Curso_Credito text, Curso_Color int,  FOREIGN KEY(id_Docente) REFERENCES TDocente(id_Docente) ) ");
        }
        registro2.close();

        //REVISAR EXISTENCIA DE LA TABLA TAlumno
        Cursor registro3 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TAlumno'", null);
        if (registro3.getCount() <= 0) {

            db.execSQL("create table TAlumno (id_Alumno INTEGER PRIMARY KEY, id_Docente INTEGER , Alumno_Nombre text NOT NULL , Alumno_ApPaterno text, Alumno_Codigo text, Alumno_numero_telefono text, Alumno_correo text, Alumno_Color int,  FOREIGN KEY(id_Docente) REFERENCES TDocente(id_Docente) ) ");
        }
        registro3.close();


        //REVISAR EXISTENCIA DE LA TABLA TGrupo
        Cursor registro4 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TGrupo'", null);
        if (registro4.getCount() <= 0) {

            db.execSQL("create table TGrupo (id_Grupo INTEGER PRIMARY KEY, id_Docente INTEGER , Grupo_Nombre TEXT  NOT NULL, Grupo_Color int,  FOREIGN KEY(id_Docente) REFERENCES TDocente(id_Docente) ) ");
        }
        registro4.close();

        //REVISAR EXISTENCIA DE LA TABLA TGrupoCurso
        Cursor registro5 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TGrupoCurso'", null);
        if (registro5.getCount() <= 0) {

            // Links one TGrupo row to one TCurso row; the pair carries no UNIQUE constraint.
            db.execSQL("create table TGrupoCurso (id_GrupoCurso INTEGER PRIMARY KEY, id_Grupo INTEGER , id_Curso INTEGER,   FOREIGN KEY(id_Grupo) REFERENCES TGrupo(id_Grupo),   FOREIGN KEY(id_Curso) REFERENCES TCurso(id_Curso) ) ");
        }
        registro5.close();


        //REVISAR EXISTENCIA DE LA TABLA TGrupoCursoAlumno
        Cursor registro6 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TGrupoCursoAlumno'", null);
        if (registro6.getCount() <= 0) {

            // Ties a TAlumno row to a TGrupoCurso row; TCalificacionNota and TAsistenciaEstado
            // point at its id.
            db.execSQL("create table TGrupoCursoAlumno (id_GrupoCursoAlumno INTEGER PRIMARY KEY, id_GrupoCurso INTEGER  , id_Alumno INTEGER , Alumno_Estado text,    FOREIGN KEY(id_Alumno) REFERENCES TAlumno(id_Alumno), FOREIGN KEY(id_GrupoCurso) REFERENCES TGrupoCurso(id_GrupoCurso) ) ");
        }
        registro6.close();

        //REVISAR EXISTENCIA DE LA TABLA TEscalaNota
        Cursor registro7 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TEscalaNota'", null);
        if (registro7.getCount() <= 0) {

            db.execSQL("create table TEscalaNota( id_EscalaNota integer primary key ,id_Docente integer ,EscalaNota_Descripcion text , EscalaNota_Color int ,    FOREIGN KEY(id_Docente) REFERENCES TDocente(id_Docente) ) ");
        }
        registro7.close();

        //REVISAR EXISTENCIA DE LA TABLA TRangoNota
        Cursor registro8 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TRangoNota'", null);
        if (registro8.getCount() <= 0) {

            db.execSQL("create table TRangoNota( id_RangoNota integer primary key ,id_EscalaNota integer ,RangoNota_Descripcion text , RangoNota_LetraColor int , RangoNota_Color int ,    FOREIGN KEY(id_EscalaNota) REFERENCES TEscalaNota(id_EscalaNota) ) ");
        }
        registro8.close();


        //REVISAR EXISTENCIA DE LA TABLA TCalificiacion
        Cursor registro9 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TCalificiacion'", null);
        if (registro9.getCount() <= 0) {

            db.execSQL("create table TCalificiacion( id_Calificiacion integer primary key ,id_Docente integer ,id_EscalaNota integer ,Fecha text , Calificiacion_Descripcion text ,    FOREIGN KEY(id_EscalaNota) REFERENCES TEscalaNota(id_EscalaNota),   FOREIGN KEY(id_Docente) REFERENCES TDocente(id_Docente) ) ");
        }
        registro9.close();


        //REVISAR EXISTENCIA DE LA TABLA TCalificacionNota
        Cursor registro10 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TCalificacionNota'", null);
        if (registro10.getCount() <= 0) {

            // id_CalificacionNota has no PRIMARY KEY, so SQLite neither fills it nor checks it for
            // uniqueness.
            db.execSQL("create table TCalificacionNota( id_CalificacionNota integer  ,id_Calificiacion integer ,id_GrupoCursoAlumno integer ,CalificacionNota_Descripcion text , CalificacionNota_DescripcionColor int ,    FOREIGN KEY(id_GrupoCursoAlumno) REFERENCES TGrupoCursoAlumno(id_GrupoCursoAlumno),   FOREIGN KEY(id_Calificiacion) REFERENCES TCalificiacion(id_Calificiacion) ) ");
        }
        registro10.close();


        //REVISAR EXISTENCIA DE LA TABLA TAsistencia
        Cursor registro11 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TAsistencia'", null);
        if (registro11.getCount() <= 0) {

            // A column declared as date gets NUMERIC affinity in SQLite, so text that isn't
            // numeric is stored as text.
            db.execSQL("create table TAsistencia (id_Asistencia integer primary key , id_Docente integer ,id_GrupoCurso integer ,Asistencia_Fecha date  , Asistencia_Descripcion text, FOREIGN KEY(id_GrupoCurso) REFERENCES TGrupoCurso(id_GrupoCurso), FOREIGN KEY(id_Docente) REFERENCES TDocente(id_Docente) ) ");
        }
        registro11.close();

        //REVISAR EXISTENCIA DE LA TABLA TAsistenciaEstado
        Cursor registro12 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='TAsistenciaEstado'", null);
        if (registro12.getCount() <= 0) {

            // id_AsistenciaEstado is likewise a plain INTEGER column that stays NULL unless a
            // value is inserted.
            db.execSQL("create table TAsistenciaEstado (id_AsistenciaEstado INTEGER , id_Asistencia INTEGER, id_GrupoCursoAlumno INTEGER, Estado text,    FOREIGN KEY(id_Asistencia) REFERENCES TAsistencia(id_Asistencia), FOREIGN KEY(id_GrupoCursoAlumno) REFERENCES TGrupoCursoAlumno(id_GrupoCursoAlumno) ) ");
        }
        registro12.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Reruns onCreate, which only adds absent tables; existing tables keep their columns and
        // rows whatever oldVersion and newVersion are.
        onCreate(db);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Read-only connections are left unchanged. Below Jelly Bean,
        // setForeignKeyConstraintsEnabled doesn't exist, so references go unchecked there.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {


                db.setForeignKeyConstraintsEnabled(true);
            }
        }
    }










}
