/*
 * Builds a gender row from the item_gender layout, plus a popup listing 女 (value 0) and 男 (value
 * 1). The row starts as the placeholder 性别 with its icon hidden. Tapping it opens the popup, and
 * picking an option redraws the row through bindItem and stores that option's value. selectGender
 * sets the value from code. getSelectedGender returns the stored value, or NO_SELECTION (-1) if
 * neither a pick nor selectGender has happened.
 */
package com.pelnelia.szr.module.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelia.szr.R;
import com.pelnelia.szr.uilibs.PopupMenuItem;
import com.pelnelia.szr.utils.EasyPopup;

/**
 * 选择性别
 */
public class GenderSelector {
    public static final int NO_SELECTION = -1;
    private int selectedGender = NO_SELECTION;
    private PopupMenuItem[] genderOptions = {
            new PopupMenuItem("女", 0),
            new PopupMenuItem("男", 1)
    };
    private EasyPopup popup;
    private View view;

    public GenderSelector(Context context, ViewGroup container) {
        view = LayoutInflater.from(context).inflate(R.layout.item_gender, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.arrow);
        image.setImageResource(R.drawable.arrow_down);
        image.setVisibility(View.VISIBLE);
        // A null item draws the placeholder state on the freshly inflated row.
        bindItem(null, view);
        popup = new EasyPopup.Builder(context).setPlacement(EasyPopup.Placement.ON_BOTTOM)
                .setItems(genderOptions)
                .setLayoutRes(R.layout.item_gender)
                .setItemBinder(new EasyPopup.ItemBinder() {
                    @Override
                    public void bind(PopupMenuItem item, View view) {
                        bindItem(item, view);
                        // In the popup list, only the value-0 row, which is the first item, shows
                        // the arrow.
                        view.findViewById(R.id.arrow).setVisibility(item.getValue() == 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                })
                .setClickListener(new EasyPopup.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, PopupMenuItem item, int position) {
                        // position indexes genderOptions directly, so the popup items must stay in
                        // this array's order. The view redrawn is the anchor row, not the tapped
                        // popup row.
                        bindItem(genderOptions[position], GenderSelector.this.view);
                        selectedGender = genderOptions[position].getValue();
                        popup.dismiss();
                    }
                })
                .build();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
                popup.showAt(anchor, 0, -anchor.getHeight());
            }
        });
    }

    /**
     * Writes an option's label and icon into any view holding R.id.text and R.id.image. Value 0
     * gets the female icon and any other value gets the male one. A null item writes 性别 and hides
     * the icon.
     */
    private void bindItem(PopupMenuItem item, View view) {
        TextView text = (TextView) view.findViewById(R.id.text);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (null == item) {
            text.setText("性别");
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            text.setText(item.getText());
            if (item.getValue() == 0) {
                image.setImageResource(R.drawable.gender_female);
            } else {
                image.setImageResource(R.drawable.gender_male);
            }
        }
    }

    /**
     * @param gender 0:女 其他:男
     */
    public void selectGender(int gender) {
        selectedGender = gender;
        // Any value other than 0, including -1, draws 男, but selectedGender keeps the number
        // passed in. For example, selectGender(2) shows 男 and getSelectedGender then returns 2.
        if (selectedGender == 0) {
            bindItem(genderOptions[0], view);
        } else {
            bindItem(genderOptions[1], view);
        }
    }

    /**
     * @return 1:男 0:女
     */
    public int getSelectedGender() {
        return selectedGender;
    }

    public View getView() {
        return view;
    }
}
