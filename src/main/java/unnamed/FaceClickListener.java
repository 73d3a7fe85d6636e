/*
 * Handles taps on the last cell of the face grid. In mode 0 it works as backspace on the input
 * field, removing a whole bracketed face token when one ends at the cursor; in other modes it
 * requests more expressions for the current thread and hands the result to
 * ExpressionFetchCallback.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.application.MyApplication;

class FaceClickListener implements View.OnClickListener{
        final FaceGridAdapter adapter;

        FaceClickListener(FaceGridAdapter adapter){
            this.adapter=adapter;
        }

        @Override
        public void onClick(View v) {
            adapter.playSendSound();

            if (adapter.mode==0){
                int index = adapter.inputView.getSelectionStart();
                String inputStr = adapter.inputView.getText().toString();
                // Nothing is deleted when the cursor is at the start or the field is empty.
                if(index < 1 || StringUtils2.isEmpty(inputStr)) return;
                try{
                    String lastface = "";
                    if (inputStr.lastIndexOf("[", index-1) != -1  && inputStr.lastIndexOf("]", index-1)  != -1){
                        lastface = inputStr.substring(inputStr.lastIndexOf("[", index-1)+"[".length(), inputStr.lastIndexOf("]", index-1) );
                    }
                    int lastFaceEnd = inputStr.lastIndexOf("]", index-1);
                    // a "[name]" token right before the cursor is deleted as a whole
                    if(!StringUtils2.isEmpty(lastface) && MyApplication.getFaceMap() != null && lastFaceEnd == index-1){
                        adapter.inputView.getText().delete(index-(lastface.length()+2), index);
                        return;
                    }
                    adapter.inputView.getText().delete(index-1, index);
                }catch(Exception  e){
                    // If "[" lies after "]", substring throws and this falls back to removing one
                    // character.
                    adapter.inputView.getText().delete(index-1, index);
                }
            }else{
                if (!StringUtils2.isEmpty(adapter.threadId))
                    new AccountRequester(adapter.context,new ExpressionFetchCallback(this)).loadMessageList(
                            adapter.threadId,adapter.chatId);

            }
        }
    }
