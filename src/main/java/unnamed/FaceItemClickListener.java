/*
 * Handles taps on face-grid cells, reading the FaceItem stored in the clicked icon's tag. In mode
 * 0 it inserts a "[name]" token at the cursor, drawn as the face image; otherwise it sends the
 * expression file to the current P2P chat, group chat or batch, then calls the adapter's sent
 * listener.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;

class FaceItemClickListener implements View.OnClickListener{
        final FaceGridAdapter adapter;

        FaceItemClickListener(FaceGridAdapter adapter) {
            this.adapter = adapter;
        }

            @Override
            public void onClick(View v) {
                adapter.playSendSound();
                FaceItem item = (FaceItem) v.getTag();
                if (adapter.mode==0){
                    // The resource key is the file name without its extension, matching
                    // FaceGridAdapter's lookup.
                    String icon = item.fileName;
                    if (icon != null && icon.indexOf(".")!=-1){
                        icon = icon.substring(0,icon.indexOf("."));
                    }
                    try {
                        int id = ResourceIdLoader.getResourceIdOrDefault(icon);
                        String str = item.name;

                        // Example: name "smile" gives "[smile]", seven characters, all covered by
                        // the image span; the brackets let the delete button remove the token
                        // whole.
                        str = "[" + str + "]";
                        SpannableString ss = new SpannableString(str);
                        Resources res = adapter.context.getResources();
                        Drawable face = res.getDrawable(id);

                        // Fixes the face at 28dp square; the ImageSpan draws the drawable within
                        // these bounds.
                        face.setBounds(0, 0, DisplayUtil.dpToPx(adapter.context,28), DisplayUtil.dpToPx(adapter.context,28));
                        int stirnglentht = str.length();
                        ImageSpan is = new ImageSpan(face,ImageSpan.ALIGN_BASELINE);
                        ss.setSpan(is, 0, stirnglentht,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if(adapter.inputView != null)
                            adapter.inputView.getText().insert(adapter.inputView.getSelectionStart(),ss);
                    }catch(Exception e){
                        // Any failure in lookup or insertion is logged and the input stays
                        // unchanged.
                        e.printStackTrace();
                    }
                }
                else{
                    // Comparing ordinals matches comparing the enum constants; the sent file name
                    // is fileName plus "." plus suffix, with fileName used as stored.
                    if (SIXmppThreadInfo.Type.P2P.ordinal() == adapter.threadType.ordinal()) {
                        if (adapter.chat != null)
                            adapter.chat.sendDynExpMessage(item.fileName.concat(".").concat(item.suffix), item.name);
                    } else if (SIXmppThreadInfo.Type.GROUP.ordinal() == adapter.threadType.ordinal()){
                        if (adapter.groupChat != null)
                            adapter.groupChat.sendDynExpMessage(item.fileName.concat(".").concat(item.suffix), item.name);
                    } else if (SIXmppThreadInfo.Type.BATCH.ordinal() == adapter.threadType.ordinal()) {
                        OnconIMCore.getInstance().sendDynExpMessage(adapter.batchId, item.fileName.concat(".").concat(item.suffix), item.name, adapter.threadType);
                    }
                    // Called after any of the three branches, including when no chat was set and
                    // nothing was sent.
                    if(adapter.sentListener != null){
                        adapter.sentListener.onSent();
                    }
                }
            }
        }
