/*
 * Gives every screen a custom action bar whose centered TextView shows the title, and makes the
 * home button close the current screen. onCreate inflates the bar layout and keeps its title view,
 * and the stock action bar title is hidden. Both setTitle overrides write to that kept view.
 * Subclasses must call super.onCreate before setTitle, because the title view is assigned there.
 */
package com.quanotix.worldmetro_europe.views;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quanotix.worldmetro_europe.R;

public abstract class BaseActivity extends ActionBarActivity {

    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the action bar attaches it through setCustomView with
        // its own layout params.
        View view = inflater.inflate(R.layout.actionbar, null);

        mTitle = (TextView) view.findViewById(R.id.title);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowCustomEnabled(true);
            actionbar.setDisplayShowTitleEnabled(false);

            ActionBar.LayoutParams params =
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

            actionbar.setCustomView(view, params);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int id = item.getItemId();
        // A home tap finishes the activity and returns to whatever started it, whether or not the
        // up arrow is shown.
        if (id == android.R.id.home) {
            finish();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(getString(titleId));
    }
}
