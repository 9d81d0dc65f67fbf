/*
 * Caches a module row's icon and title views so ModuleAdapter can reuse rows without looking them
 * up again.
 */
package com.dalvaren.shaker.pro.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ModuleViewHolder {

    ImageView background;
    TextView title;
}
