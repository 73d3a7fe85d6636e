/*
 * Binds a file chat message to a view that shows a type icon, the file name and a readable size.
 * The icon goes into one of two image slots, chosen by whether the message was received or sent,
 * and both slots are hidden for any other source type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.text.DecimalFormat;

public class FileMessageView extends LinearLayout implements ChatMessageView {
    public ImageView sendImage;
    public TextView nameView;
    public TextView sizeView;
    public ImageView receiveImage;

    public FileMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_file, this);
        sendImage = (ImageView) findViewById(R.id.message_file_image);
        nameView = (TextView) findViewById(R.id.message_file_name);
        sizeView = (TextView) findViewById(R.id.message_file_size);
        receiveImage = (ImageView) findViewById(R.id.message_file_image2);
    }

    @Override
    public void setMessage(SIXmppMessage message) {

        try {
            // Sizes above 1048576 are shown in MB, above 1024 in KB, and otherwise in bytes; a
            // size of exactly 1048576 is not above the MB bound and shows as "1024KB".
            float fileSize = message.imageFileSize;
            // "0.##" keeps at most two decimals and drops trailing zeros: 1536 bytes gives 1.5 and
            // "1.5KB", and 2621440 gives "2.5MB".
            DecimalFormat df = new DecimalFormat("0.##");
            String sizeStr = "";
            if (fileSize > 1024 * 1024) {
                fileSize = fileSize / (1024 * 1024);
                sizeStr = df.format(fileSize) + "MB";
            } else if (fileSize > 1024) {
                fileSize = fileSize / 1024;
                sizeStr = df.format(fileSize) + "KB";
            } else {
                // Concatenating a float keeps its decimal part, so 500 bytes reads "500.0B".
                sizeStr = fileSize + "B";
            }
            // The icon resource is looked up from the lowercased extension of imageName, so
            // "Report.PDF" and "report.pdf" get the same icon.
            int res = ChatMessageUtils.getFileIconRes(FileUtil2.getFileExtension(message.imageName).toLowerCase());
            if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                receiveImage.setVisibility(VISIBLE);
                receiveImage.setImageResource(res);
                sendImage.setVisibility(GONE);
            } else if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                receiveImage.setVisibility(GONE);
                sendImage.setVisibility(VISIBLE);
                sendImage.setImageResource(res);
            } else {
                sendImage.setVisibility(GONE);
                receiveImage.setVisibility(GONE);
            }
            nameView.setText(message.imageName);
            sizeView.setText(sizeStr);
        } catch (Exception e) {
        }
    }
}
