/*
 * Shows one student's detail screen. It reads an ID array from the arguments and uses its second
 * entry to load the student's record and build a surname-plus-name label. It then fills a
 * three-page ViewPager (general info, attendance, grades), and every child page receives the same
 * ID array. The TabLayout is bound to the pager and each tab gets an icon, tinted blue when idle
 * and white when selected by a selection listener. The label is kept in a static field so onStart,
 * which runs after onCreateView, can pass it to MainActivity as the screen title, so the host
 * activity must be MainActivity.
 */
package es.fennevan.myqualification.Fragmentos.Grupo.Alumnos;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import es.fennevan.myqualification.AdapterViewPager.ViewPagerAdapter_DetalleAlumnoGrupoCurso;
import es.fennevan.myqualification.Entidad.GrupoCursoAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.DetalleAlumnos.fragTabLayoutDetalleAlumno;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.DetalleAlumnos.fragTabLayoutDetalleAlumnoAsistencia;
import es.fennevan.myqualification.Fragmentos.Grupo.Alumnos.DetalleAlumnos.fragTabLayoutDetalleAlumnoCalificaciones;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;

import java.util.ArrayList;
import java.util.Objects;

public class fragDetalleGrupoCursoAlumno extends Fragment {

    ArrayList<GrupoCursoAlumno> cursoAlumnoArrayList;
    ViewPagerAdapter_DetalleAlumnoGrupoCurso adapterDetalleAlumno;
    Context context;
    private TabLayout tabLayout;
    /**
     * Icons in page order: info, attendance, grades. tabIcons indexes this array by tab position,
     * so it must stay aligned with the order of the addFragment calls and hold at least three
     * entries.
     */
    private final int[] tabIcon = {
            R.drawable.ic_informacion,
            R.drawable.ic_menu_asistencia ,
            R.drawable.ic_menu_ingresonota
    };

    /**
     * Static, so one value is shared by all instances. onCreateView writes it and onStart reads
     * it, so the title always shows the last student loaded.
     */
    static String Apellidos = "";
    public fragDetalleGrupoCursoAlumno() {  }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frag_detalle_grupo_curso_alumno, container, false);
        String[] IDs = new String[0];
        context = getActivity();
        if (getArguments() != null) {
            IDs = getArguments().getStringArray("IDs");
        }
        // Callers pass {groupCourseId, studentId}, as fragGrupoCursoAlumno's item click does, so
        // index 1 is the student id. An array with fewer than two entries fails here.
        String oidAlumno =  IDs != null ? IDs[1] : null ;

        TextView datos =  view.findViewById(R.id.detalle_grupo_curso_alumno_datos);
        // The label is hidden but still filled; the user sees the name through the title set in
        // onStart.
        datos.setVisibility(View.GONE);
        cursoAlumnoArrayList = new GrupoCursoAlumno().datosAlumnoEnGrupoCurso(oidAlumno);
        // Assumes the query returned at least one row whose student list is not empty. Paternal
        // surname "Ruiz" and name "Ana" give "Ruiz Ana".
        Apellidos = cursoAlumnoArrayList.get(0).getListAlumn().get(0).getsAlumno_ApPaterno() +
                " " + cursoAlumnoArrayList.get(0).getListAlumn().get(0).getsAlumno_Nombre();
        datos.setText(Apellidos);

        tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // Clears tabs left from an earlier view before setupWithViewPager creates one tab per
        // adapter page.
        tabLayout.removeAllTabs();
        adapterDetalleAlumno =  new ViewPagerAdapter_DetalleAlumnoGrupoCurso(getChildFragmentManager(), context);

        // Each page gets its own Bundle holding the same IDs, so all three tabs load data for the
        // same student.
        adapterDetalleAlumno.addFragment(newFragment(new fragTabLayoutDetalleAlumno(), IDs));
        adapterDetalleAlumno.addFragment(newFragment(new fragTabLayoutDetalleAlumnoAsistencia(), IDs));
        adapterDetalleAlumno.addFragment(newFragment(new fragTabLayoutDetalleAlumnoCalificaciones(), IDs));

        viewPager.setAdapter(adapterDetalleAlumno);
        tabLayout.setupWithViewPager(viewPager);

        // Must come after setupWithViewPager, because the tabs only exist once the pager is bound.
        // All three icons are painted blue first, then the selected tab is repainted white.
        tabIcons(tabLayout);
        // Establecer color del icono del tab seleccionado
        int colorSelect = context.getResources().getColor(R.color.colorblanco);
        int tabSelected = tabLayout.getSelectedTabPosition();
        iconColor(Objects.requireNonNull(tabLayout.getTabAt(tabSelected)), colorSelect);

        // Cambiar el color del icono cuando se selecciona una pestaña
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int colorPrimario = context.getResources().getColor(R.color.colorblanco);
                iconColor(tab, colorPrimario);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int colorPrimario = context.getResources().getColor(R.color.circulo_blue);
                iconColor(tab, colorPrimario);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // No se necesita implementar este método
            }
        });

        setHasOptionsMenu(true);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view;
    }

    /**
     * SRC_ATOP keeps the icon's shape and replaces its colour. requireNonNull throws if the tab
     * has no icon, so tabIcons must have run first.
     */
    private void iconColor(@NonNull TabLayout.Tab tab, int colorPrimario) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        Objects.requireNonNull(tab.getIcon()).setColorFilter(colorPrimario, mode);
    }

    private void tabIcons(TabLayout tabLayout) {
            int color = context.getResources().getColor(R.color.circulo_blue);
        // The fixed count of three matches the three pages added in onCreateView. If there were
        // fewer pages, getTabAt would return null and requireNonNull would throw.
        for (int i = 0; i < 3; i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setIcon(tabIcon[i]);
            Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(i)).getIcon()).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Stores IDs under the key "IDs", the same key onCreateView reads, so child pages follow the
     * same argument convention.
     */
    private Fragment newFragment(Fragment fragment, String[] IDs) {
        Bundle args = new Bundle();
        args.putStringArray("IDs", IDs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the selection listener, whose callbacks reach this fragment's context and
        // iconColor.
        tabLayout.clearOnTabSelectedListeners(); // Limpia los listeners
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        // The back item defers to the activity's back handling. Any other id counts as handled
        // only if it is btmenu_AgregarAgregar, and no action is taken for it.
        if (id == R.id.bt_regresar) {
            requireActivity().onBackPressed();
            return true;
        } else {
            return  id == R.id.btmenu_AgregarAgregar;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(Apellidos);
    }

}
