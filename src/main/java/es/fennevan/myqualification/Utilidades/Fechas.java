/*
 * Produces date and time text for the app. It formats the current date and time as zero-padded
 * strings and converts between Date and "dd/MM/yyyy HH:mm" text. It also turns a UTC
 * "yyyy-MM-dd'T'HH:mm:ss" timestamp into local "dd-MM-yyyy hh:mm aaa" text. The extractors for
 * month, weekday, day, time and year parse that local pattern, so they take uTCToLocal's output. A
 * failure yields exception text, null, the unchanged input or an empty string, depending on the
 * method.
 */
package es.fennevan.myqualification.Utilidades;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Fechas {

    static String dateFormatOutPut_Convertido_sqlite = "dd-MM-yyyy hh:mm aaa";
    static String dateFormatInPut_GoogleDrive = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Pads a day or month below 10 with a leading zero, so day 7 becomes 07; on any exception the
     * exception text is returned in place of a date.
     */
    public String fechaActual(){
        String fecha="";
        try{
            final Calendar c = Calendar.getInstance();

            // Calendar.MONTH is zero-based
            int mes = c.get(Calendar.MONTH) + 1;
            int dia = c.get(Calendar.DATE);
            int  ano = c.get(Calendar.YEAR);
            String mes1 = String.valueOf(mes);
            String dia1 = String.valueOf(dia);
            String ano1 = String.valueOf(ano);

            if(dia<10)
            {
                dia1="0"+String.valueOf(dia);

            }
            if(mes<10)
            {
                mes1="0"+String.valueOf(mes);

            }

            fecha=dia1+"/"+mes1+"/"+ano1;
        }
        catch (Exception e)
        {
            fecha=e.toString();
        }
        return fecha;
    }





    /**
     * Shared by Date_String and String_Date, so a string from one parses back with the other to
     * the minute.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public String Date_String(Date date){

        String date_String = simpleDateFormat.format(date);

        return date_String;
    }

    /**
     * Returns null when the text is null or doesn't match the pattern, because the exception is
     * swallowed.
     */
    public Date String_Date(String date_String){

        Date date = null;
        try {
            date = simpleDateFormat.parse(date_String);
        }catch (Exception ex){

        }

        return date;
    }


    /**
     * Uses a 24-hour clock with both parts padded, e.g. 9 h 5 min gives 09:05.
     */
    public String Hora() {
        String Hora = "";
        try {
            final Calendar calendar = Calendar.getInstance();
            int hora = calendar.get(Calendar.HOUR_OF_DAY);
            int minuto = calendar.get(Calendar.MINUTE);


            String hora1 = String.valueOf(hora);
            String minuto1 = String.valueOf(minuto);

            if (hora < 10) {
                hora1 = "0" + String.valueOf(hora);

            }
            if (minuto < 10) {
                minuto1 = "0" + String.valueOf(minuto);

            }
            Hora = hora1 + ":" + minuto1 ;
        } catch (Exception e) {
            Hora = e.toString();
        }
        return Hora;
    }


    /**
     * Parses the input as UTC and prints it in the device's time zone on a 12-hour clock with an
     * AM/PM marker, dropping seconds. If parsing fails, the input comes back unchanged, so the
     * result can be in either format.
     */
    public static String uTCToLocal(String datesToConvert) {

        String finalResult = datesToConvert;

        SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormatInPut_GoogleDrive);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outPutFormat = new SimpleDateFormat(Fechas.dateFormatOutPut_Convertido_sqlite);
        outPutFormat.setTimeZone(TimeZone.getDefault());

        Date date = null;
        try {
            date = inputFormat.parse(datesToConvert);
            if (date != null) {
                finalResult = outPutFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalResult;

    }



    /**
     * Each extractor below parses with this field and returns an empty string when its input
     * doesn't match.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(Fechas.dateFormatOutPut_Convertido_sqlite);

    public String NombreMes(String fecha)
    {
        String Nombre_Mes = "";
        try
        {
            Calendar cal = Calendar.getInstance();

            cal.setTime(sdf.parse(fecha));

            // Month and weekday names follow the default locale.
            Nombre_Mes  = new SimpleDateFormat("MMMM").format(cal.getTime());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return Nombre_Mes.toUpperCase();
    }

    public String NombreDia(String fecha)
    {
        String Nombre_Mes = "";
        try
        {
            Calendar cal = Calendar.getInstance();

            cal.setTime(sdf.parse(fecha));

            Nombre_Mes  = new SimpleDateFormat("EEEE").format(cal.getTime());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return Nombre_Mes.toUpperCase();
    }

    public String Dia(String fecha)
    {
        String Nombre_Mes = "";
        try
        {
            Calendar cal = Calendar.getInstance();

            cal.setTime(sdf.parse(fecha));

            Nombre_Mes  = new SimpleDateFormat("dd").format(cal.getTime());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return Nombre_Mes.toUpperCase();
    }

    public String Hora(String fecha)
    {
        String Nombre_Mes = "";
        try
        {
            Calendar cal = Calendar.getInstance();

            cal.setTime(sdf.parse(fecha));

            // Seconds always read 00 because the parsed pattern has no seconds. In an English
            // locale, a local time of 13:05 comes back as 01:05:00 PM.
            Nombre_Mes  = new SimpleDateFormat("hh:mm:ss aaa").format(cal.getTime());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return Nombre_Mes.toUpperCase();
    }

    public String Anio(String fecha)
    {
        String Nombre_Mes = "";
        try
        {
            Calendar cal = Calendar.getInstance();

            cal.setTime(sdf.parse(fecha));

            Nombre_Mes  = new SimpleDateFormat("yyyy").format(cal.getTime());

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return Nombre_Mes.toUpperCase();
    }









}
