package es.fennevan.myqualification.AdapterViewPager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.fennevan.myqualification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paginas del detalle del alumno (datos y grupos-curso). Las paginas quedan en el orden en que se
 * agregan; cada pestaña lleva el titulo de su pagina y el icono que le pone el fragmento.
 */
public class ViewPagerAdapter_DetalleAlumno extends FragmentPagerAdapter {

    /** Titulos de las paginas, en el orden en que se agregan. */
    int[] titulos = {R.string.datos, R.string.menu_asignatura};

    private final List<Fragment> listaFragmentos = new ArrayList<>();
    Context context;

    public ViewPagerAdapter_DetalleAlumno(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return listaFragmentos.get(position);
    }

    @Override
    public int getCount() {
        return listaFragmentos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titulos[position]);
    }

    public void addFragment(Fragment fragment) {
        listaFragmentos.add(fragment);
    }
}
