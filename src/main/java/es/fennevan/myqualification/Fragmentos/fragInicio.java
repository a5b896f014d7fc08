/*
 * Shows the home screen: a banner ad, the teacher's circular photo, name and e-mail, a
 * rate-the-app button, and a grid of menu entries. Grid entries come from Inicio.lista. A click
 * switches on the entry's string resource id to load a section fragment through
 * MainActivity.CambiarFragmento. For the backup entry, it instead checks for an internet
 * connection before opening the backup screen. The screen also requests a Play in-app review flow
 * and allows rotation by sensor, and onStart sets the title.
 */
package es.fennevan.myqualification.Fragmentos;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import es.fennevan.myqualification.AdapterGriView.Adaptador_GripView_Incio;
import es.fennevan.myqualification.Entidad.Docente;
import es.fennevan.myqualification.Entidad.Inicio;
import es.fennevan.myqualification.MainActivity;
import es.fennevan.myqualification.R;
import es.fennevan.myqualification.Utilidades.Imagens;
import es.fennevan.myqualification.Utilidades.cConexionInternet;
import es.fennevan.myqualification.fmGoogleDriveBackup;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class  fragInicio extends Fragment {

    View view;
    Context context;

    /**
     * Kept as a field so the click listener indexes the same list the grid adapter shows.
     */
    List<Inicio> inicioList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_frag_inicio, container, false);
        context=getContext() ;

    //<----------implementar Publicidad---------->
        AdView adView= view.findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    // ImageView
    ImageView imageView=view.findViewById(R.id.frag_inicio_imageview);
        // Any failure while loading the saved photo is swallowed, so the ImageView keeps whatever
        // the layout gives it.
        try {
            Imagens imagens=new Imagens();
            Drawable  imgDrawable= imagens.CargarimagenguardadoCirculo(MainActivity.idgoogle,context);
            imageView.setImageDrawable(imgDrawable);
        }catch (Exception ignored){}

    //TextView
    TextView text1=view.findViewById(R.id.frag_inicio_Etext1);
    TextView text3=view.findViewById(R.id.frag_inicio_Etext3);


    Button btEncuesta=view.findViewById(R.id.bt_valorar_app);
    btEncuesta.setOnClickListener(v -> {
        MainActivity.AbrirCalificacionesApp(context);
    });

    //con color del recursos (xml)

    text1.setTextColor(getResources().getColor(R.color.lista_texto1));
    text3.setTextColor(getResources().getColor(R.color.lista_texto3));

    Docente docDocente=new Docente();
    // Looks the teacher up by MainActivity.idgoogle; an empty result leaves both text views with
    // their layout text.
    List<Docente> RsDocente = docDocente.Recuperar_Datos_Docente_ID( MainActivity.idgoogle);
    if(RsDocente.size()>0){
     text1.setText(RsDocente.get(0).getsDocente_Nombre());
     text3 .setText(RsDocente.get(0).getCorreo());}

    GridView gridView = (GridView) view.findViewById(R.id.frag_inicio_gridview);

    Inicio inicio=new Inicio();
    inicioList =  inicio.lista(context);

    Adaptador_GripView_Incio gripView_Incio =new Adaptador_GripView_Incio(context, inicioList);

    gridView.setAdapter(gripView_Incio);

    // The lambda's view parameter shadows the view field inside this listener.
    gridView.setOnItemClickListener((parent, view, position, id) -> {



        // Entries are matched by their string resource id rather than by position, so the grid
        // order can change without touching this switch.
        switch (inicioList.get(position).getMenu_ResoString()) {

            case R.string.menu_asignatura:

                Cargar_Fragmento(new fragArea(),"fragArea");

                break;
            case R.string.menu_institucion:

                Cargar_Fragmento(new fragGrupo(), "fragGrupo");

                break;
            case R.string.menu_estudiante:

                Cargar_Fragmento(new fragAlumno(), "fragAlumno");
                break;
            case R.string.menu_escalanota:

                Cargar_Fragmento(new fragEscalaNota(), "fragEscalaNota");

                break;
            case R.string.menu_asistencia:

                Cargar_Fragmento(new fragAsistencia(), "fragAsistencia");

                break;
            case R.string.menu_calificaciones:

                Cargar_Fragmento(new fragCalificaciones(), "fragCalificaciones");

                break;
            case R.string.menu_copia_seguridad:
                // The backup screen only opens with a connection; otherwise a Snackbar shows the
                // message for 3000 ms.
                cConexionInternet coninternet=new cConexionInternet();
                if (coninternet.conexionInternet(context)){
                    String nameClase = MainActivity.class.getSimpleName();
                    ((MainActivity) requireActivity()).CambiarFormularioActivi(nameClase,  new fmGoogleDriveBackup());
                }else{
                    Snackbar.make(gridView, R.string.sin_conexion_inter, 3000).show();
                }
                break;
            default:
                // Entries with an unlisted resource id only print a message and do nothing else.
                System.out.println("no match");
        }

    });



        Activity activity=getActivity();

        // requestReviewFlow runs asynchronously; the listener receives the ReviewInfo only if the
        // task succeeds.
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
            }
        });
        // getActivity can return null when the fragment is not attached, so the orientation is
        // only set when an activity is present.
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        return view;
    }

    /**
     * Passes null IDs, so the loaded section fragments receive no id arguments; the string is
     * passed as the fragment's tag.
     */
    public void Cargar_Fragmento(Fragment fragment,String fragmento){

        ((MainActivity) requireActivity()).CambiarFragmento(null, fragment, fragmento);


    }

    @Override
    public void onStart() {
        // Sets the activity title to the home menu label each time the fragment becomes visible.
        super.onStart();
        ((MainActivity) requireActivity()).set_Title(getString(R.string.menu_inicio));
    }


}
