/*
 * Loads the about text once from onCreate through NetworkService on an IO thread and writes the
 * result into the two text views on the main thread. The subscription is kept in a
 * CompositeDisposable that onDestroy clears, so an answer arriving after the screen closes is not
 * delivered to its views. The version line is filled locally and needs no network call.
 */
package com.cyneria.iq.mobil.provider.view.home.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.cyneria.iq.mobil.R;
import com.cyneria.iq.mobil.provider.base.activity.BaseActivity;
import com.cyneria.iq.mobil.provider.network.base.Error;
import com.cyneria.iq.mobil.provider.network.base.InterfaceSingleObserver;
import com.cyneria.iq.mobil.provider.network.base.NetworkService;
import com.cyneria.iq.models.AboutInfoModel;
import com.cyneria.iq.models.AboutUs;
import com.cyneria.iq.utils.Helper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * About page from the account menu: the app version, and the title and text the service returns
 * from account/getaboutus (the text may hold simple HTML).
 */
public class AboutUsActivity extends BaseActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private TextView textViewTitle;
    private TextView textViewContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        textViewTitle = findViewById(R.id.tv_about_us_title);
        textViewContent = findViewById(R.id.tv_about_us_content);
        ImageButton imageButtonBack = findViewById(R.id.ib_back);
        imageButtonBack.setOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.tv_app_version)).setText(
                getString(R.string.label_app_version, Helper.getApplicationVersionName(this)));

        loadAboutInfo();
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the pending request so its callback never touches views after the
        // activity is gone.
        compositeDisposable.clear();
        super.onDestroy();
    }

    private void loadAboutInfo() {
        compositeDisposable.add(NetworkService.get()
                .getAboutInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InterfaceSingleObserver<AboutInfoModel>(this) {
                    @Override
                    public void onResponse(AboutInfoModel response, Error error) {
                        // super.onResponse runs before the page is filled, keeping whatever the
                        // base observer does on every answer, error or not.
                        super.onResponse(response, error);
                        AboutUs aboutUs = response == null ? null : response.getAboutUs();
                        // Without an answer the page keeps its default title and no text.
                        if (error != null || aboutUs == null) {
                            return;
                        }
                        // An empty or missing title keeps the title the layout already shows
                        // rather than blanking it.
                        if (aboutUs.getTitle() != null && !aboutUs.getTitle().isEmpty()) {
                            textViewTitle.setText(aboutUs.getTitle());
                        }
                        if (aboutUs.getText() != null) {
                            // Legacy mode turns the service's HTML into styled text, separating
                            // block elements with blank lines; a null text leaves the content view
                            // as it was.
                            textViewContent.setText(HtmlCompat.fromHtml(aboutUs.getText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        }
                    }
                }));
    }
}
