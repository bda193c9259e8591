/*
 * Shows a PDF given by URL in a PDFView, downloading it once into the app cache directory and
 * reusing that copy on later opens. startActivity packs the URL and title into the intent,
 * onCreate builds the bar and then the views, and initView starts DownloadPdf, which reads those
 * extras. A cached file is rendered at once; otherwise an OkHttp call writes the body to the cache
 * file on a worker thread and posts SeePdf to the main looper. The EmptyLayout moves from loading
 * to hidden on success, or to network error on failure.
 */
package dt.peldenia.com.basemodule.base.pdf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.Constants;
import com.leley.base.ui.Bar;
import com.leley.base.ui.BaseActivity;
import com.leley.base.view.EmptyLayout;

import dt.peldenia.com.basemodule.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class PDfActivity extends BaseActivity{



    /**
     * Intent extra keys; the "id" key carries the PDF URL, not an identifier.
     */
    private static final String ID="id";
    private static final String TITLE="title";

    private PDFView pdfView;
    private LinearLayout root;
    private EmptyLayout empty_layout;
    private String cacheUrl;
    private String pdfName;
    private Bar bar;




    /**
     * Callers pass the full download URL; with a null URL the screen downloads nothing and keeps
     * the title set by initBar.
     */
    public static void startActivity(Context context,String url,String title){
        Intent intent=new Intent(context,PDfActivity.class);
        intent.putExtra(ID, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // initBar must run before initView, because initView starts DownloadPdf, which sets the
        // title on bar and would hit a null field otherwise.
        initBar();
        initView();

    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        root = (LinearLayout) findViewById(R.id.root);
        empty_layout=(EmptyLayout)findViewById(R.id.empty_layout);
        DownloadPdf();
    }
    private void initBar() {
        bar = new Bar(this);
        bar.setTitle("PDF在线预览");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 显示PDF
     *
     * @param dest 本地PDF文件
     */
    private void SeePdf(File dest) {
        try {
            pdfView.setVisibility(View.VISIBLE);
            pdfView.useBestQuality(false);
            // CACHE_SIZE is a static field of the viewer library, so this value holds for every
            // PDFView in the process, not just this one.
            Constants.Cache.CACHE_SIZE = 40;
            // The view only ever loads from the local file.
            pdfView.fromFile(dest).load();
            empty_layout.setType(EmptyLayout.HIDE_LAYOUT);

        } catch (Exception ex) {
            // Load errors are only printed; if the exception comes before the hide call, the empty
            // layout keeps its earlier state.
            ex.printStackTrace();
        }
    }
    /**
     * Created lazily on the first successful download and bound to the main looper, so the posted
     * SeePdf runs on the UI thread.
     */
    private Handler handler;

    /**
     * OkHttp calls back on its own thread, so the error layout is set on the main thread.
     */
    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                empty_layout.setType(EmptyLayout.NETWORK_ERROR);
            }
        });
    }
    /**
     * 下载 pdf文件，并展示
     */
    private void DownloadPdf() {
        String mPdfUrl = getIntent().getStringExtra(ID);
        String title=getIntent().getStringExtra(TITLE);
        if (mPdfUrl != null) {
            empty_layout.setType(EmptyLayout.NETWORK_LOADING);
            cacheUrl = getCacheDir().getAbsolutePath();
            // The cache file is named after the last path segment: "docs/report.pdf" gives
            // "report.pdf", and a URL with no slash uses the whole string because lastIndexOf
            // returns -1 and -1 + 1 is 0.
            pdfName = mPdfUrl.substring(mPdfUrl.lastIndexOf("/") + 1);
            // An empty or missing title falls back to that file name.
            if(!TextUtils.isEmpty(title)){
                bar.setTitle(title);
            }else{
                bar.setTitle(pdfName);
            }
            final File dest = new File(cacheUrl, pdfName);
            // An existing file is treated as a finished download, since the failure path deletes
            // the file.
            if (dest.exists()) {
                SeePdf(dest);
                empty_layout.setType(EmptyLayout.HIDE_LAYOUT);
            } else {
                Request request = new Request.Builder()
                        .url(mPdfUrl)
                        .build();
                OkHttpClient mOkHttpClient = new OkHttpClient();
                //创建一个Call
                Call call=mOkHttpClient.newCall(request);
                // enqueue runs the request off the main thread, so both callbacks arrive on an
                // OkHttp worker thread.
                call.enqueue(new Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                    showError();
                  }
                  @Override
                  public void onResponse(Call call, final Response response) throws IOException {
                    BufferedSink sink = null;
                    try {
                      // A non-2xx reply becomes an exception, so it takes the same
                      // delete-and-error path as a write failure.
                      if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                      }
                      //下载文件
                      //创建文件
                      if (!dest.exists()) {
                        dest.createNewFile();
                      }
                      // writeAll streams the whole body into the file, and closing the sink
                      // flushes its buffer before the file is shown.
                      sink = Okio.buffer(Okio.sink(dest));
                      sink.writeAll(response.body().source());
                      sink.close();
                      if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                      }
                      handler.post(new Runnable() {
                        @Override
                        public void run() {
                          SeePdf(dest);
                        }
                      });


                    } catch (Exception e) {
                      e.printStackTrace();
                      // Nothing partial stays cached, and the screen shows the error.
                      dest.delete();
                      showError();
                    } finally {
                      // The finally block releases the sink on the error path and always closes
                      // the response so its connection is freed.
                      if (sink != null) sink.close();
                      response.close();
                    }
                  }
                });
            }
        }
    }



}
