package es.fennevan.myqualification.AdapterViewPager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paginas del detalle del alumno (datos y grupos-curso). Las paginas quedan en el orden en que se
 * agregan; las pestañas llevan iconos, no titulos.
 */
public class ViewPagerAdapter_DetalleAlumno extends FragmentPagerAdapter {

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

    public void addFragment(Fragment fragment) {
        listaFragmentos.add(fragment);
    }
}
