/*
 * Dialog that lists the stickers of one category chosen by the "sticker_category" argument. On
 * view creation it sends a single PUT with a JSON body {"action":"getAllCategories"} through
 * Volley and shows a progress bar until the reply or an error arrives. The reply's "Categories"
 * object must hold seven arrays. Only the array for the chosen category is copied into its field,
 * with "https" rewritten to "http". That array is shown in a five-column grid through
 * StickerChooserAdapter. The request is tagged with the dialog so it is cancelled when the view is
 * destroyed.
 */
package com.example.ninesol1.galleryapp.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.ninesol1.galleryapp.Adapter.StickerChooserAdapter;
import com.example.ninesol1.galleryapp.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stickers extends DialogFragment {

    /**
     * The service address can be replaced by a JVM system property named "stickerService";
     * otherwise the built-in default is used.
     */
    private String stickerService = System.getProperty("stickerService", "http://203.0.113.10/~demo/selfie-expert/stickers/webservice.php");
    private RecyclerView stickerView;
    private ProgressBar stickersLoadBar;
    private RequestQueue queue;

    private String stickersCategory;
    public  StickerChooserAdapter adapter;
    /**
     * One array per category; all are sized from the reply, but only the chosen one has its
     * elements filled.
     */
    private String mouths[];
    private String faces[];
    private String glasses[];
    private String moustaches[];
    private String hairs[];
    private String hats[];
    private String others[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The dialog must be created with arguments; the category string must match one of the
        // exact names tested in parseResponse.
        stickersCategory = bundle.getString("sticker_category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_stickers, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before the request because getStickers uses the load bar right away.
        initializeView(view);

        getStickers();
    }

    private void initializeView(View view) {

        stickerView = view.findViewById(R.id.stickers_view);
        stickersLoadBar = view.findViewById(R.id.stickers_load_bar);
    }

    private void getStickers() {

        stickersLoadBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();

        params.put("action", "getAllCategories");

        JSONObject object = new JSONObject(params);
        // The parameter map becomes the JSON request body; the reply is expected as a JSON object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, stickerService, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        stickersLoadBar.setVisibility(View.GONE);
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stickersLoadBar.setVisibility(View.GONE);
                error.printStackTrace();
                Toast.makeText(getActivity(), "There was an error while getting stickers from server", Toast.LENGTH_SHORT).show();
            }
        });

        // A new queue is made per request; onDestroyView cancels and stops it.
        queue = Volley.newRequestQueue(getActivity());
        // 12500 ms timeout, zero retries and zero backoff, so a slow or failed call ends after a
        // single attempt.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, 0.0f));
        // Tagging with this dialog lets cancelAll(this) find the request.
        jsonObjectRequest.setTag(this);
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the dialog is gone its reply is not delivered, and the queue's threads end.
        queue.cancelAll(this);
        queue.stop();
    }

    private void parseResponse(JSONObject response) {

        // Without a "Categories" key no array is rebuilt, and the adapter is made from whatever
        // the chosen field already holds.
        if (response.has("Categories")) {

            try {
                JSONObject object = response.getJSONObject("Categories");

                // Each of the seven keys must exist; one missing key throws, shows the error toast
                // and returns before any adapter is set.
                JSONArray mouthsArray = object.getJSONArray("mouths");
                JSONArray facesArray = object.getJSONArray("faces");
                JSONArray glassesArray = object.getJSONArray("glasses");
                JSONArray moustachesArray = object.getJSONArray("mustaches");
                JSONArray hairsArray = object.getJSONArray("hairs");
                JSONArray hatsArray = object.getJSONArray("hats");
                JSONArray othersArray = object.getJSONArray("others");

                mouths = new String[mouthsArray.length()];
                faces = new String[facesArray.length()];
                glasses = new String[glassesArray.length()];
                moustaches = new String[moustachesArray.length()];
                hairs = new String[hairsArray.length()];
                hats = new String[hatsArray.length()];
                others = new String[othersArray.length()];

                // Names are compared exactly and case-sensitively; a value matching none leaves
                // every array unfilled.
                if (stickersCategory.equals("Mouths")) {
                    for (int i = 0; i < mouthsArray.length(); i++) {
                        mouths[i] = mouthsArray.getString(i);
                        // replace changes every occurrence, so a URL starting "https:" becomes
                        // "http:", and any later "https" in the string changes too.
                        if (mouths[i].contains("https")) {
                            mouths[i] = mouths[i].replace("https", "http");
                        }
                    }
                } else if (stickersCategory.equals("Faces")) {
                    for (int i = 0; i < facesArray.length(); i++) {
                        faces[i] = facesArray.getString(i);
                        if (faces[i].contains("https")) {
                            faces[i] = faces[i].replace("https", "http");
                        }
                    }
                } else if (stickersCategory.equals("Glasses")) {
                    for (int i = 0; i < glassesArray.length(); i++) {
                        glasses[i] = glassesArray.getString(i);
                        if (glasses[i].contains("https")) {
                            glasses[i] = glasses[i].replace("https", "http");
                        }
                    }
                } else if (stickersCategory.equals("Moustaches")) {
                    for (int i = 0; i < moustachesArray.length(); i++) {
                        moustaches[i] = moustachesArray.getString(i);
                        if (moustaches[i].contains("https")) {
                            moustaches[i] = moustaches[i].replace("https", "http");
                        }
                    }
                } else if (stickersCategory.equals("Hairs")) {
                    for (int i = 0; i < hairsArray.length(); i++) {
                        hairs[i] = hairsArray.getString(i);
                        if (hairs[i].contains("https")) {
                            hairs[i] = hairs[i].replace("https", "http");
                        }
                    }
                } else if (stickersCategory.equals("Hats & Heads")) {
                    for (int i = 0; i < hatsArray.length(); i++) {
                        hats[i] = hatsArray.getString(i);
                        if (hats[i].contains("https")) {
                            hats[i] = hats[i].replace("https", "http");
                        }
                    }
                } else if (stickersCategory.equals("Others")) {
                    for (int i = 0; i < othersArray.length(); i++) {
                        others[i] = othersArray.getString(i);
                        if (others[i].contains("https")) {
                            others[i] = others[i].replace("https", "http");
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "There was an error while getting stickers from server", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // Picks the array matching the category; with no match, adapter keeps its previous value.
        if (stickersCategory.equals("Mouths")) {
            adapter = new StickerChooserAdapter(getActivity(), mouths,this);
        } else if (stickersCategory.equals("Faces")) {
            adapter = new StickerChooserAdapter(getActivity(), faces,this);
        } else if (stickersCategory.equals("Glasses")) {
            adapter = new StickerChooserAdapter(getActivity(), glasses,this);
        } else if (stickersCategory.equals("Moustaches")) {
            adapter = new StickerChooserAdapter(getActivity(), moustaches,this);
        } else if (stickersCategory.equals("Hairs")) {
            adapter = new StickerChooserAdapter(getActivity(), hairs,this);
        } else if (stickersCategory.equals("Hats & Heads")) {
            adapter = new StickerChooserAdapter(getActivity(), hats,this);
        } else if (stickersCategory.equals("Others")) {
            adapter = new StickerChooserAdapter(getActivity(), others,this);
        }

        // Five stickers per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        stickerView.setLayoutManager(gridLayoutManager);
        stickerView.setHasFixedSize(true);
        stickerView.setAdapter(adapter);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself both connected and available;
        // no active network gives false.
        return (ni != null && ni.isConnected() && ni.isAvailable());
    }
}
