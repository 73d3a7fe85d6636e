/*
 * Row view that shows an AppClass's name and logo, inflated from selfcontrol_info_layout. The qmen
 * drawable is shown when there is no info, or when the logo URL is null or has no slash.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class SelfControlInfoView extends LinearLayout{

	private ImageView icon;
	private TextView valueText;
	private AppClass info;
	
	public SelfControlInfoView(AppClass info,Context context) {
		super(context);
		this.info = info;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.selfcontrol_info_layout, this);
		icon = (ImageView)view.findViewById(R.id.sci_imageview);
		valueText = (TextView)view.findViewById(R.id.sci_tv_value);
		if(info!=null){
			valueText.setText(info.name);

			// The second path passed to AvatarLoader is imageDir plus the text after the last
			// slash, so a logoUrl ending in "a/b/logo.png" gives imageDir + "logo.png".
			if(info.logoUrl!=null&&info.logoUrl.lastIndexOf("/") != -1){
				String member_photo = info.logoUrl.substring(info.logoUrl.lastIndexOf("/") + "/".length());
				AvatarLoader.loadAvatar(info.logoUrl, AppConstants.imageDir.concat(member_photo),  R.drawable.qmen,
						icon);
			}else{
				icon.setImageResource(R.drawable.qmen);
			}
		}else{
			icon.setImageResource(R.drawable.qmen);
		}
	}

}
