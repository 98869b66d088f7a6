/*
 * Lets the user pick one ExistDating from a list of radio rows and hands it to a listener. The
 * constructor sets the title and buttons. onCreate builds one row per entry with dividers between
 * them, keeps the row RadioButtons in optionViews, and caps the list height. selectedIndex is the
 * single record of the choice: row clicks write it and getSelectedDating reads it.
 * getSelectedDating returns null for -1 or any out-of-range index.
 */
package com.pelnelia.szr.uilibs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelia.szr.R;
import com.pelnelia.szr.module.datingdetail.model.ExistDating;
import com.pelnelia.szr.module.im.chat.ViewUtils;
import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DatingDialog extends MessageDialog {

    private DatingSelectListener listener;
    private List<ExistDating> datings;
    private List<RadioButton> optionViews;
    private int selectedIndex = -1;

    public DatingDialog(Context context, List<ExistDating> datings, final DatingSelectListener listener) {
        super(context);
        this.datings = datings;
        this.listener = listener;

        DialogConfig config = new DialogConfig();
        config.title = "我发起的约吧活动";
        config.cancelText = AppUtils.getStringById(R.string.cancel);
        config.confirmText = "发出邀请";
        config.confirmListener = new ButtonClickListener() {
            @Override
            public void onClick2(MessageDialog dialog) {
                ExistDating existDating = getSelectedDating();
                if (existDating == null) {
                    Toast.makeText(getContext(), "请选择一个活动", Toast.LENGTH_SHORT).show();
                } else {
                    if (DatingDialog.this.listener != null) {
                        listener.onSelect(existDating);
                        dismiss();
                    }
                }
            }
        };
        applyConfig(config);
    }
    /**
     * This only affects which radio is checked if called before onCreate, because the radios read
     * selectedIndex only while they are being built.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout centerView = (FrameLayout) findViewById(R.id.flCenter);
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_dating, centerView, false);
        ViewGroup container = (ViewGroup) dialogView.findViewById(R.id.container);

        optionViews = new ArrayList<>();
        for (int i = 0; i < datings.size(); i++) {
            ExistDating dating = datings.get(i);
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dating_radio, container, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText(dating.getTitle());
            TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvDesc.setText(dating.getDesc());
            final RadioButton radio = (RadioButton) view.findViewById(R.id.radio);
            // The radio ignores direct taps, so the row click handler below is the one place that
            // toggles it and updates selectedIndex.
            radio.setClickable(false);
            if (selectedIndex == i) {
                radio.setChecked(true);
            }
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只能选择一个
                    for (RadioButton r : optionViews) {
                        if (r != radio) {
                            r.setChecked(false);
                        }
                    }
                    // Toggling rather than always checking lets a second tap on the chosen row
                    // clear the choice, which sets selectedIndex back to -1.
                    radio.setChecked(!radio.isChecked());
                    selectedIndex = radio.isChecked() ? index : -1;
                }
            });
            optionViews.add(radio);
            container.addView(view);
            // Dividers go only between rows, so n entries give n rows and n - 1 dividers. An empty
            // list adds nothing.
            if (i < datings.size() - 1) {
                container.addView(LayoutInflater.from(getContext()).inflate(R.layout.uilib_list_divide, container, false));
            }
        }
        // Measuring with no constraints gives the list's natural height. If that is above 300dp,
        // the outer view's height is fixed at 300dp; for example, a natural 420dp becomes 300dp.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = container.getMeasuredHeight();
        int maxHeight = ViewUtils.dpToPx(300);
        if (height > maxHeight) {
            // getLayoutParams is not null here, because inflate was given centerView as root with
            // attachToRoot false, and that generates layout params.
            ViewGroup.LayoutParams params = dialogView.getLayoutParams();
            params.height = maxHeight;
            dialogView.setLayoutParams(params);
        }
        centerView.addView(dialogView);
    }

    public ExistDating getSelectedDating() {
        if (selectedIndex < 0 || selectedIndex >= datings.size()) {
            return null;
        }
        return datings.get(selectedIndex);
    }

    public interface DatingSelectListener {
        void onSelect(ExistDating dating);
    }
}
