/*
 * Adds up a given array of sizes on a background thread and hands the total to the listener. The
 * sum travels as a String from doInBackground to onPostExecute, which parses it back to a double
 * before calling onTotal. An empty array gives 0.0.
 */
package app.archive;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class SizeTask extends AsyncTask<String, Integer, String> {

    private SizeListener listener;
    private double[] sizes;

    public SizeTask(Context context, SizeListener listener, double[] sizes) {
        this.listener = listener;
        this.sizes = sizes;
    }

    @Override
    public String doInBackground(String... params) {
        // onItemCounted is called once per task, before the loop, on the background thread.
        if (listener != null) listener.onItemCounted();
        double sum = 0D;
        for (double size : sizes) {
            Log.i("", " Data Size = " + size);
            sum += size;
        }
        Log.i("SIZE", sum + "");
        return String.valueOf(sum);
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onTotal(Double.parseDouble(result));
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) listener.onStart();
    }

    public interface SizeListener {
        void onItemCounted();

        void onTotal(double total);

        void onStart();
    }
}
