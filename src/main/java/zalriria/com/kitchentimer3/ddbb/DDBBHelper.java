package zalriria.com.kitchentimer3.ddbb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.PresetDto;

/**
 * it enables to store the user timers in the mobile device
 * through a SQLDatabase
 */

public class DDBBHelper extends SQLiteOpenHelper{
    private final Context context;
    private static final String LIST_TABLE="SAVED_TIMERS";
    private static final String JSON_VALUE="JSON_VALUE";
    private static final String CREATION_EPOC="C_EPOC";

    private static final int DDBB_VERSION = 1;
    private static final String DDBB_NAME = "KITCHEN_TIMER_DDBB";

    public DDBBHelper(Context context) {
        super(context, DDBB_NAME, null, DDBB_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //create table
        sqLiteDatabase.execSQL("CREATE TABLE "+LIST_TABLE+" ( "+
                JSON_VALUE+" TEXT, "+
                CREATION_EPOC+" INTEGER)" +
                " ");
        //put default alarm.
        Gson gson = new Gson();

        PresetDto ofertOj=new PresetDto(
                38,
                context.getString(R.string.preset1_default),
                360000L);
        String jsonString=gson.toJson(ofertOj);
        try{
            String sql="INSERT INTO "+LIST_TABLE+"("+JSON_VALUE+","+CREATION_EPOC+")"+"VALUES"+" (?,?)";
            sqLiteDatabase.execSQL(sql, new Object[]{jsonString, System.currentTimeMillis()});
        }catch (SQLException e){Log.e("SQLException",e.getLocalizedMessage());}
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS results");
    }

    /**
     * Adds a new item to the preset table
     *
     * @param  dto  New value to be added
     * @return      the row id of the added value, or -1 on error
     */
    public long addValue(PresetDto dto){
        Gson gson = new Gson();
        String jsonString=gson.toJson(dto);
        SQLiteDatabase db=this.getWritableDatabase();
        long response;
        try {
            ContentValues content= new ContentValues();
            content.put(CREATION_EPOC, System.currentTimeMillis());
            content.put(JSON_VALUE, jsonString);
            response= db.insert(LIST_TABLE,null,content);
        }catch (Exception e){
            Log.i("Exception",e.toString());
            response=-1;
        } finally {
            db.close();
        }
        return response;
    }

    /**
     * Deletes the timer that coincizes with the Json Data
     *
     * @param  dto Contains the data to be deleted
     *
     */
    public void delete(PresetDto dto){
        Gson gson = new Gson();
        String jsonString=gson.toJson(dto);
        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.delete(LIST_TABLE, JSON_VALUE+"=?", new String[]{jsonString});
        }catch (Exception e){
            Log.i("Exception",e.toString());
        }finally {
            db.close();
        }
    }

    /**
     * Gets the timer list stored in the database
     *
     * @return an array list with the PresetDto stored
     */
    public ArrayList<PresetDto> getList(){
        Gson gson=new Gson();
        ArrayList<PresetDto> list= new ArrayList<>();
        SQLiteDatabase db= this.getWritableDatabase();
        String[] columns = { JSON_VALUE};
        try(Cursor cursor= db.query(LIST_TABLE,columns,null,null,null,null,null)){
            while (cursor.moveToNext()){
                int indexJson = cursor.getColumnIndex(JSON_VALUE);
                String objectDtoString=cursor.getString(indexJson);
                PresetDto objDto= gson.fromJson(objectDtoString, PresetDto.class);
                list.add(objDto);
            }
        }catch (Exception e){
            Log.i("Exception",e.toString());
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Modifies a value from the database
     *
     * @param oldValue Dto where the old value is
     * @param newValue DTO with the new value to be set
     *
     */
    public int update(PresetDto oldValue, PresetDto newValue) {
        int cont=-1;
        //Generate value strings
        Gson gson=new Gson();
        String oldValueString=gson.toJson(oldValue);
        String newValueString=gson.toJson(newValue);

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            ContentValues valor = new ContentValues();
            valor.put(CREATION_EPOC,System.currentTimeMillis());
            valor.put(JSON_VALUE,newValueString);
            String where = JSON_VALUE + " = ?";
            cont=db.update(LIST_TABLE,valor, where, new String[]{oldValueString});

        }catch (Exception e){
            Log.i("Exception",e.toString());
        }finally {db.close();}
        return cont;
    }

    public class NoValueException extends Exception{

        @Override public String getMessage() {
            return "No Value";
        }
    }

}
