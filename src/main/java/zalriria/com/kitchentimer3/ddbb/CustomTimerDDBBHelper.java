/*
 * Runs each DDBBHelper operation (list, add, update, delete) on its own AsyncTask and reports
 * completion to one TimerDDBBInterface listener on the UI thread. execute() places the tasks on
 * AsyncTask's default serial executor, so they run one at a time in call order. The listener is
 * set at construction and cleared by unRegister. After that, finished tasks still change the
 * database but notify no one. A caller that needs fresh data after a change can request getList
 * from the onDeleted, onUpdated or onValueAdded callback.
 */
package zalriria.com.kitchentimer3.ddbb;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import zalriria.com.kitchentimer3.dto.PresetDto;

/**
 * Facade for the DDBBHelper, allows to perform oparetion in background, and notifies callback when
 * the operation id completed.
 */

public class CustomTimerDDBBHelper {

    private final DDBBHelper db;
    /**
     * Not final because unRegister clears it, which is why every onPostExecute checks it for null.
     */
    private TimerDDBBInterface loadInterface;

    public CustomTimerDDBBHelper(Context context, TimerDDBBInterface loadInterface){
        db = new DDBBHelper(context);
        this.loadInterface = loadInterface;
    }

    public void getList(){
        GetListAsync getListAsync = new GetListAsync();
        getListAsync.execute();
    }

    /**
     * DDBBHelper deletes rows whose stored JSON equals the Gson serialization of presetDto, so
     * only exactly matching rows are removed.
     */
    public void delete(PresetDto presetDto){
        DeleteElementAsync deleteElementAsync = new DeleteElementAsync(presetDto);
        deleteElementAsync.execute();
    }

    public void addItem(PresetDto presetDto){
        AddElementAsync addElementAsync = new AddElementAsync(presetDto);
        addElementAsync.execute();
    }

    /**
     * The row is matched by the serialized oldValue, so a change takes effect only when oldValue
     * serializes exactly as the stored JSON. Every matching row is replaced and gets a new
     * creation time.
     */
    public void updateValue(PresetDto oldValue, PresetDto newValue){
        UpdateElementAsync updateElementAsync = new UpdateElementAsync(oldValue,newValue);
        updateElementAsync.execute();
    }

    public interface TimerDDBBInterface {
        void onLoadList(ArrayList<PresetDto> loadedList);
        void onDeleted();
        void onUpdated();
        void onValueAdded();
    }

    /**
     * The names oldJson and newJson hold PresetDto objects; DDBBHelper serializes them to JSON.
     */
    private class UpdateElementAsync extends AsyncTask<Void,Void,Void> {
        private PresetDto oldJson;
        private PresetDto newJson;

        public UpdateElementAsync(PresetDto oldJson, PresetDto newJson) {
            this.oldJson = oldJson;
            this.newJson = newJson;
        }

        @Override protected Void doInBackground(Void... params) {
            db.update(oldJson,newJson);
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(loadInterface != null)loadInterface.onUpdated();
        }
    }

    /**
     * The creation time is set by DDBBHelper at insert time, and the returned row id is dropped
     * here, so onValueAdded fires even when the insert failed.
     */
    private class AddElementAsync extends AsyncTask<Void,Void,Void> {
        private final PresetDto json;

        public AddElementAsync(PresetDto json) {
            this.json = json;
        }

        @Override protected Void doInBackground(Void... params) {
            db.addValue(json);
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(loadInterface != null)loadInterface.onValueAdded();
        }

    }

    private class DeleteElementAsync extends AsyncTask<Void,Void,Void>{
        private final PresetDto json;

        public DeleteElementAsync(PresetDto json){
            this.json = json;
        }

        @Override protected Void doInBackground(Void... params) {
            db.delete(json);
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(loadInterface != null)loadInterface.onDeleted();
        }
    }

    private class GetListAsync extends AsyncTask<Void,Void,ArrayList<PresetDto>> {
        @Override protected ArrayList<PresetDto> doInBackground(Void... params) {
            return db.getList();
        }

        /**
         * A null result is replaced by an empty list so the listener never receives null.
         * DDBBHelper also returns an empty list when the query throws.
         */
        @Override protected void onPostExecute(ArrayList<PresetDto> list) {
            super.onPostExecute(list);

            if(loadInterface != null){
                if(list == null){
                    loadInterface.onLoadList(new ArrayList<PresetDto>());
                }else{
                    loadInterface.onLoadList(list);
                }
            }
        }
    }

    /**
     * Call this before the listener goes away; tasks already running then finish without calling
     * back into it.
     */
    public void unRegister() {
        this.loadInterface = null;
    }
}
