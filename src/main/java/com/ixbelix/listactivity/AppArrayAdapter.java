/*
 * Turns each App into a row built from the given layout resource, filling in the icon, title and
 * description. Tapping a row opens the app's URL in whatever handles ACTION_VIEW.
 */
package com.ixbelix.listactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AppArrayAdapter extends ArrayAdapter<App> {

	int resource;
	Context context;
	
	public AppArrayAdapter(Context context, int resource,
			List<App> objects) {
		super(context, resource, objects);
		
		this.resource = resource;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout appView;

        final App app = getItem(position);

        // A recycled row already holds the inflated layout, so only new rows inflate it, attaching
        // it to a fresh LinearLayout.
        if (convertView == null) {
            appView = new LinearLayout(getContext());            
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, appView, true);
            
        } else {
            appView = (LinearLayout) convertView;
        }
        
        ImageView appIcon = (ImageView)appView.findViewById(R.id.s_icon);
        TextView appDesc = (TextView)appView.findViewById(R.id.s_desc);
        TextView appName = (TextView)appView.findViewById(R.id.s_title);

        Log.i("TAG",app.getIcon());
        Drawable d = app.getImgIcon();
        if(d != null)
        	appIcon.setImageDrawable(d);
        else
        	appIcon.setImageResource(android.R.drawable.picture_frame);
        
        appDesc.setText(app.getDesc());
        appName.setText(app.getAppName());
        
        // The listener is set again on every call so that a recycled row opens the URL of the App
        // it now shows, not the one it showed before.
        appView.setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View v) {
                Intent goToUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl()));  
                // NEW_TASK is needed because the stored context can be the application context,
                // which is what ApplicationListActivtyActivity passes, and starting an activity
                // from a non-activity context requires this flag.
                goToUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(goToUrl);
            }
        });

        
        return appView;
	}
	
	
}
