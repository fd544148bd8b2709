/*
 * Wires the home screen's buttons, each of which sends the user to another app through an implicit
 * intent. The phone and SOS buttons open the dialer and the mail button a mail composer. The cart
 * button opens a language-specific shop page in a custom tab, and the covid measures button opens
 * a page whose address comes from a string resource. The emergency call goes through a
 * confirmation dialog first, while the hotline call does not.
 */
package org.zenvavo.schischulearlberg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.utils.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends AbstractTabActivity implements View.OnClickListener {

    private final static Logger LOGGER = LoggerFactory.getLogger(MainActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initCovidMeasuresButton();
        initEmergencyButton();
        initIntentButtons();
    }

    private void initIntentButtons() {
        final ImageButton btnPhone = findViewById(R.id.activity_main_phone_button);
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHotline("+43000000000");
            }
        });

        final ImageButton btnMail = findViewById(R.id.activity_main_mail_button);
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail();
            }
        });

        final ImageButton btnCart = findViewById(R.id.activity_main_cart_button);
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String language = Locale.getDefault().getLanguage();
                final String url = "https://shop.school.example/?___store=" +
                       (language.contains("de")?"shop_de" :"shop_en");
                WebUtils.openCustomTab(MainActivity.this, url);
            }
        });
    }

    private void initCovidMeasuresButton() {
        final Button covidButton = findViewById(R.id.activity_main_covid_button);
        covidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCovidMeasures();
            }
        });
    }

    private void initEmergencyButton() {
        final Button sosButton = findViewById(R.id.activity_main_sos_button);
        sosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmergencyDialog();
            }
        });
    }

    /**
     * The negative button only closes the dialog; the positive button puts the emergency number
     * into the dialer and then closes it.
     */
    private void showEmergencyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_main_emergency_alert_title)
                .setMessage(R.string.activity_main_emergency_alert_message)
                .setNegativeButton(R.string.activity_main_emergency_alert_action_negative,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }})
                .setPositiveButton(R.string.activity_main_emergency_alert_action_positice,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callHotline("112");
                                dialog.cancel();
                            }})
                .show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still places the call,
     * so no call permission is needed.
     */
    private void callHotline(final String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    private void sendMail() {
        // SENDTO with a mailto address limits the choice to mail apps and fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:info@school.example"));

        startActivity(intent);
    }

    private void showCovidMeasures() {
        Intent intent = new Intent(Intent.ACTION_VIEW);  // it's not ACTION_SEND
        // The address is a string resource, so each locale can point to its own page.
        intent.setData(Uri.parse(getString(R.string.url_covid_measures_info)));

        startActivity(intent);
    }

    /**
     * Answers false to the base class's animation check for this screen.
     */
    @Override
    protected boolean isAnimationsDisabled() {
        return false;
    }
}
