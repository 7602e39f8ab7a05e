/*
 * Bottom sheet of five actions for the video whose title, URL and id are held in AppConfig: play
 * inside the app, play externally, download through DownloadManager, hand the URL to another app,
 * or report the video to the server. Each play or download choice logs a Firebase Analytics event
 * carrying the title under "interno" or "externo". External playback also calls markVideoAsViewed,
 * a static helper that sends a GET to record the view for AppConfig.userId and ignores the reply.
 * AppConfig's videoUrl, videoTitle and videoId should be set before the sheet is shown.
 */
package com.renrivex.animeland;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrivex.animeland.Activities.VideoPlayingActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoOptionsSheet extends BottomSheetDialogFragment {

    /**
     * Looked up in onCreateView; it stays null if that lookup throws.
     */
    DownloadManager downloadManager;

    @Override
     public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View sheetView = layoutInflater.inflate(R.layout.fragment_bottom_sheet_dialog, viewGroup, false);

        LinearLayout playerInternal = (LinearLayout) sheetView.findViewById(R.id.playerinterno);

        LinearLayout playerExternal = (LinearLayout) sheetView.findViewById(R.id.playerexterno);

        LinearLayout downloadInternal = (LinearLayout) sheetView.findViewById(R.id.downloadinterno);

        LinearLayout downloadExternal = (LinearLayout) sheetView.findViewById(R.id.downloadexterno);

        LinearLayout reportIssue = (LinearLayout) sheetView.findViewById(R.id.report);

        // The lookup is guarded; on failure a toast suggests the external download option.
        try {
            downloadManager = (DownloadManager) getActivity().getSystemService(Activity.DOWNLOAD_SERVICE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Problema ao iniciar o download, tente o modo externo.", Toast.LENGTH_SHORT).show();
        }

        playerInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("interno", AppConfig.videoTitle);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("play", bundle);
                // No extras are passed, so the video reaches the player only through AppConfig's
                // fields.
                Intent intent = new Intent(v.getContext(), VideoPlayingActivity.class);
                startActivity(intent);
            }
        });

        playerExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("externo", AppConfig.videoTitle);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("play", bundle);

                Intent showVideo = new Intent(Intent.ACTION_VIEW);
                showVideo.setDataAndType(Uri.parse(AppConfig.videoUrl), "video/*");
                startActivity(Intent.createChooser(showVideo, "Escolha o player:"));

                    // Marked as viewed as soon as the chooser is launched, without waiting for the
                    // user to pick an app or play anything.
                    markVideoAsViewed(getActivity());
            }
        });

        downloadInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("interno", AppConfig.videoTitle);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("download", bundle);

                Uri downloadUri = Uri.parse(AppConfig.videoUrl);
                DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                // Downloads are allowed over Wi-Fi or mobile data but not while roaming. The file
                // is saved to the public Downloads folder as the title, each "/" made "_", plus
                // ".mp4", e.g. "Ep 1" becomes Downloads/Ep 1.mp4.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setTitle(AppConfig.videoTitle)
                        .setDescription("Baixando episodio: " + AppConfig.videoTitle)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppConfig.videoTitle.replace("/", "_") + ".mp4");
                // enqueue returns at once and the system runs the download in the background, so
                // the toast only confirms it was queued.
                downloadManager.enqueue(request);
                Toast.makeText(getActivity(), "Download iniciado!", Toast.LENGTH_SHORT).show();
            }
        });

        downloadExternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("externo", AppConfig.videoTitle);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("download", bundle);

                // Hands the raw URL to whichever app the user picks, leaving the download itself
                // to that app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.videoUrl));
                startActivity(Intent.createChooser(intent, "Escolha um app para abrir o video:"));
            }
        });

        reportIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context outlives the sheet, so the callback toasts still have a
                // valid context if the sheet closes before the reply.
                final Context context = v.getContext().getApplicationContext();

                // The report URL is the reportvideo action plus "&videoid=" and the current video
                // id.
                String volleyReportUrl = AppConfig.reportVideoUrl + "&videoid=" + AppConfig.videoId;

                StringRequest reportRequest = new StringRequest(Request.Method.GET,
                        volleyReportUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {

                                    try {
                                        // The reply is read as a JSON array whose first string is
                                        // the status: "success" shows the thank-you toast,
                                        // anything else shows "Erro!", and a reply that is not an
                                        // array or is empty throws and shows the fetch error.
                                        JSONArray jsonArray = new JSONArray(response);
                                        String feedBackMessage = jsonArray.getString(0);
                                        if (feedBackMessage.equals("success")) {
                                            Toast.makeText(context, "Problema informado com sucesso, nossa equipe irá verificar o corrigir em até 24 horas.", Toast.LENGTH_LONG).show();
                                        } else if (feedBackMessage.equals("No results found")) {
                                            Toast.makeText(context, "Erro!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "Erro!", Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "Problema ao obter videos", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Problema ao capturar videos do servidor.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(context, "Verifique sua conexão com a internet!", Toast.LENGTH_SHORT).show();
                    }
                });
                // Caching is off so a repeated report is sent to the server again instead of being
                // answered from Volley's cache.
                reportRequest.setShouldCache(false);
                com.android.volley.toolbox.Volley.newRequestQueue(getActivity()).add(reportRequest);
            }
        });

        return sheetView;
    }

    /**
     * Sends a GET adding the current video to the user's viewed list; both callbacks are empty, so
     * neither success nor failure is reported. userId and videoId are read from AppConfig at call
     * time, e.g. userId 42 and videoId 7 give addToViewedUrl followed by "42&videoid=7".
     */
    public static void markVideoAsViewed(Context context) {

        String url = AppConfig.addToViewedUrl + AppConfig.userId + "&videoid=" + AppConfig.videoId;
        StringRequest call = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(call);
    }
}
