/*
 * Lists File objects with their name, last-modified time with formatted size, a type icon and a
 * checkbox. Selection lives in the public choseFile list. Each bind sets the checkbox from whether
 * the list contains the file. A tap on the row flips the box and adds or removes the file so the
 * two stay in step.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.utils.FileUtil;
import com.melveren.cloudpiano.utils.TimeChange;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends CommonRecyclerAdapter<File> {
    public List<File> choseFile = new ArrayList<>();

    public FileListAdapter(Context context, List<File> data, int layoutId) {
        super(context, data, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, final File item) {
        holder.setText(R.id.tv_name, item.getName());
        // The status line joins the formatted last-modified time and the formatted file size with
        // one space.
        holder.setText(R.id.tv_state, TimeChange.getStringDate(item.lastModified()) + " " + FileUtil.FormetFileSize(FileUtil.getFileSize(item)));

        // The icon is picked by name suffix only: "doc"/"docx" get the Word icon, "ppt"/"pptx" the
        // slides icon. Names matching neither leave the icon as it is.
        if (item.getName().endsWith("doc") || item.getName().endsWith("docx")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.word);
        } else if (item.getName().endsWith("ppt") || item.getName().endsWith("pptx")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.ppt);
        }
        final CheckBox checkBox = holder.getView(R.id.cb_file);

        // A recycled checkbox would otherwise keep the state of the file shown before, so
        // choseFile is the one place the checked state is kept.
        checkBox.setChecked(choseFile.contains(item));

        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped first and its new state decides the list change. A file is
                // added only when it becomes checked, so it never appears twice.
                checkBox.setChecked(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    choseFile.add(item);
                } else {
                    choseFile.remove(item);
                }
            }
        });
    }
}
