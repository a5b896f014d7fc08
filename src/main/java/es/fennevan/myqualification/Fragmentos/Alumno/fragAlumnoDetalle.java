/*
 * Hosts a student's detail as two tabs in a ViewPager: personal data and course groups. The screen
 * title shows the student's name, and a banner ad is loaded at the bottom. The student id from the
 * "IDs" argument is kept in static Id_Alumno, and the name loaded in onCreateView is kept in
 * static Apellidos, which onStart puts in the activity title. Both tab fragments receive the same
 * IDs array through newFragment. Tab icons are tinted white when selected and circulo_blue
 * otherwise, and the back menu item pops the screen.
 */
package es.fennevan.myqualification.Fragmentos.Alumno;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import es.fennevan.myqualification.AdapterViewPager.ViewPagerAdapter_DetalleAlumno;
import es.fennevan.myqualification.Entidad.Alumno;
import es.fennevan.myqualification.Fragmentos.Alumno.AlumnoDetalle.fragTabLayoutAlumnoDetalleDatos;
import es.fennevan.myqualification.Fragmentos.Alumno.AlumnoDetalle.fragTabLayoutAlumnoDetalleGrupoCurso;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 */
public class fragAlumnoDetalle extends Fragment  {
    Context context;
    /**
     * Static, so it outlives this instance and supplies the id when a later instance is created
     * without arguments.
     */
    static String Id_Alumno="";
    /**
     * Holds "surname name" and is written in onCreateView before onStart reads it; paternal
     * surname "X" and name "Y" give "X Y".
     */
    static String Apellidos="";


    /**
     * Indexed by tab position in tabIcons, so its order must match the addFragment order: data tab
     * first, groups tab second.
     */
    private int[] tabIcon = {
            R.drawable.ic_android,
            R.drawable.ic_menu_curso
    };

    ViewPagerAdapter_DetalleAlumno adapterDetalleAlumno;
    private TabLayout tabLayout;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root= inflater.inflate(R.layout.fragment_frag_alumno_detalle,container,false);
        context=getActivity();

        // Without arguments the tabs get the previous student's id, as this fragment does. An
        // argument bundle without "IDs" hands them null.
        String[] IDs =  new String[]{Id_Alumno};
        if (this.getArguments() != null) {

            IDs = this.getArguments().getStringArray("IDs");
            if(IDs!=null) {

                // Id_Alumno is only overwritten when the bundle really holds an array, so a null
                // IDs keeps the earlier student for the name lookup.
                Id_Alumno = IDs[0];
             }

        }
        Alumno alum=new Alumno();
        // get(0) expects the teacher/student query to return a row; an empty list throws
        // IndexOutOfBoundsException.
        ArrayList<Alumno> ReAlumno = alum.Recuperar_Alumno_ID(MainActivity.idDocente,Id_Alumno);
        Apellidos=ReAlumno.get(0).getsAlumno_ApPaterno()+" "+ReAlumno.get(0).getsAlumno_Nombre();

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    //inicializamos el tablayout y el viewpager
        tabLayout=root.findViewById(R.id.frag_alumno_detalle_tabLayout);
        ViewPager viewPager=root.findViewById(R.id.frag_alumno_detalle_view_pager);

        // Clears any existing tabs before setupWithViewPager builds new ones from the adapter.
        tabLayout.removeAllTabs();
        adapterDetalleAlumno=new ViewPagerAdapter_DetalleAlumno(getChildFragmentManager(),context);
        // Insertion order fixes tab order, which tabIcon relies on.
        adapterDetalleAlumno.addFragment(newFragment(new fragTabLayoutAlumnoDetalleDatos(),IDs));
        adapterDetalleAlumno.addFragment(newFragment(new fragTabLayoutAlumnoDetalleGrupoCurso(),IDs));
        viewPager.setAdapter(adapterDetalleAlumno);

        // A limit of 3 covers both pages, so neither tab fragment is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates the tabs from the adapter, so icons can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
//iconos
        tabIcons(tabLayout);

        int colorselecionado =context.getResources().getColor(R.color.colorblanco);
        // tabIcons first tints every icon blue, and the listener only fires on later changes, so
        // the initially selected tab is tinted white here.
        iconColor(Objects.requireNonNull(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())),colorselecionado);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int colorselecionado = context.getResources().getColor(R.color.colorblanco);
                iconColor(tab,colorselecionado);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int colornoselecionado = context.getResources().getColor(R.color.circulo_blue);
                iconColor(tab,colornoselecionado);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
//AdMob
        AdView adView= root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return root;
    }

    /**
     * SRC_ATOP paints the colour over the icon's opaque pixels. getIcon is non-null only after
     * tabIcons has set an icon on the tab; the parameter serves both the selected and unselected
     * colours.
     */
    private void iconColor(TabLayout.Tab tab,int colornoselecionado){

        tab.getIcon().setColorFilter(colornoselecionado, PorterDuff.Mode.SRC_ATOP);
    }



    /**
     * Sets each tab's icon from tabIcon and tints it circulo_blue. getTabAt(i) must exist for
     * every array index, so the array may not hold more icons than there are tabs.
     */
    private void tabIcons(TabLayout tabLayout) {

        int colornoselecionado = context.getResources().getColor(R.color.circulo_blue);
        int len= tabIcon.length;
        for (int i = 0; i <len; i++){
            tabLayout.getTabAt(i).setIcon(tabIcon[i]);

            tabLayout.getTabAt(i).getIcon().setColorFilter(colornoselecionado,PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Stores IDs under "IDs", the key both tab fragments read back in onCreateView.
     */
    private Fragment newFragment(Fragment fragmento,String[] IDs) {

        Bundle args = new Bundle();
        args.putStringArray("IDs", IDs);
        fragmento.setArguments(args);
        return fragmento;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Runs after onCreateView, so Apellidos already holds the current student's name.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(Apellidos);
     }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Adds the bt_regresar menu items.
        inflater.inflate(R.menu.bt_regresar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Back runs the activity's back handling; btmenu_AgregarAgregar is consumed without
        // action; any other item returns false so other handlers may take it.
        switch (item.getItemId()) {
            case R.id.bt_regresar:
                Objects.requireNonNull(requireActivity()).onBackPressed();
                return true;

            case R.id.btmenu_AgregarAgregar:

                return true;


            default:
                break;
        }
        return false;
    }
}
