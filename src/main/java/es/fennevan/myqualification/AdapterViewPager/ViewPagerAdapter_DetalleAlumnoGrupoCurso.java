package es.fennevan.myqualification.AdapterViewPager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import es.fennevan.myqualification.R;

/**
 * Paginas del detalle del alumno en un grupo-curso (datos, asistencia y calificaciones), en el
 * orden en que se agregan.
 */
public class ViewPagerAdapter_DetalleAlumnoGrupoCurso extends ViewPagerAdapter_DetalleAlumno {

    public ViewPagerAdapter_DetalleAlumnoGrupoCurso(FragmentManager fm, Context context) {
        super(fm, context);
        titulos = new int[]{R.string.datos, R.string.menu_asistencia, R.string.menu_calificaciones};
    }
}
