/*
 * Binds a recycler list of courses and expands only the first course into a detail panel of
 * homework and video thumbnails, each of which opens another screen. convert runs per row. The
 * first row, matched by reference, gets its name, date, keynote and job text, then a homework area
 * that depends on whether the current user is a student, then up to three video covers. Other rows
 * show only name, date and keynote, with the panel hidden. The vedioURL passed to setVedioURL
 * supplies the student's fallback thumbnail and its tap target, and every row's title opens the
 * course detail screen.
 */
package com.melveren.cloudpiano.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.cloudpiano.R;
import com.melveren.cloudpiano.ShowActivity;
import com.melveren.cloudpiano.activity.MoreHomeworkActivity;
import com.melveren.cloudpiano.activity.PlayMidiActivity;
import com.melveren.cloudpiano.activity.StartClassDetailActivity;
import com.melveren.cloudpiano.activity.WoksHomeWorkDetailsActivity;
import com.melveren.cloudpiano.bean.CourseHomeworkBean;
import com.melveren.cloudpiano.bean.CourseListBean;
import com.melveren.cloudpiano.bean.CourseVideoBean;
import com.melveren.cloudpiano.bean.VedioURL;
import com.melveren.cloudpiano.utils.ImageLoadoptions;
import com.melveren.cloudpiano.utils.MyApplication;
import com.almevel.framework.adapter.CommonRecyclerAdapter;
import com.almevel.framework.adapter.ViewHolder;

import java.util.List;

public class StartClassAdapter extends CommonRecyclerAdapter<CourseListBean> {
    private Context mContext;
    /**
     * Optional practice video for the student view. While it is null, the fallback thumbnail is
     * not loaded and tapping it opens ShowActivity instead of playback.
     */
    private VedioURL vedioURL;

    public StartClassAdapter(Context context, List<CourseListBean> list, int layoutId) {
        super(context, list, layoutId);
        // The context is kept so the click listeners below can start activities and read string
        // resources.
        mContext = context;
    }

    /**
     * The click listeners read this field at tap time, so they see a new value either way. The
     * rebind is what reloads the fallback cover in the first row.
     */
    public void setVedioURL(VedioURL vedioURL) {
        this.vedioURL = vedioURL;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final CourseListBean bean) {
        // The check compares references, not equals, so only the object held at index 0 gets the
        // expanded panel. If that same object also sits at a later index, that row expands as
        // well.
        if (mData.get(0) == bean) {
            holder.setViewVisibility(R.id.ll_classdetail, View.VISIBLE);
            holder.setText(R.id.tv_class_num, bean.getName());
            holder.setText(R.id.tv_class_time, bean.getCreateDate());
            holder.setText(R.id.tv_class_msg, bean.getKeynote());
            holder.setText(R.id.tv_homework_msg, bean.getJob());
            // Either list may be null, and each is checked before use. The code treats null and
            // empty alike for videos, but differently for homework depending on the user.
            final List<CourseHomeworkBean> myCourseHomeworkList = bean.getCourseHomeworkList();
            final List<CourseVideoBean> courseVideoList = bean.getCourseVideoList();
            // Non-student users see the first three homework entries from any student, in the
            // left, center and right slots, plus a "more" link. Students see only their own entry
            // or a fallback in the left slot.
            if (!MyApplication.newInstance().isStudent()) {
                // When the list is null this branch sets nothing, so the homework area keeps
                // whatever state the row view already had.
                if (myCourseHomeworkList != null) {
                    // For example, two entries fill the left and center slots, hide the right slot
                    // with its caption cleared, and hide the more link. Zero entries hide the
                    // whole homework block.
                    if (myCourseHomeworkList.size() > 0) {
                        final CourseHomeworkBean courseHomeworkBean = myCourseHomeworkList.get(0);
                        holder.setViewVisibility(R.id.rl_homework, View.VISIBLE);
                        // Covers are loaded through Universal Image Loader with the options from
                        // ImageLoadoptions.getfangOptions, the same options used for every
                        // thumbnail in this file.
                        holder.setImageByUrl(R.id.left_zyj, new ViewHolder.HolderImageLoader(courseHomeworkBean.getVideoCover()) {
                            @Override
                            public void displayImage(Context context, ImageView imageView, String url) {
                                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                            }
                        });
                        holder.setText(R.id.tleft_zyj, courseHomeworkBean.getName());
                        // Each homework thumbnail opens the details screen and passes that entry's
                        // id under the key "homeworkId".
                        holder.getView(R.id.left_zyj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("homeworkId", courseHomeworkBean.getId());
                                Intent intent = new Intent(mContext, WoksHomeWorkDetailsActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        holder.setViewVisibility(R.id.rl_homework, View.GONE);
                    }
                    if (myCourseHomeworkList.size() > 1) {
                        final CourseHomeworkBean courseHomeworkBean = myCourseHomeworkList.get(1);
                        holder.setViewVisibility(R.id.center_zyj, View.VISIBLE);
                        holder.setImageByUrl(R.id.center_zyj, new ViewHolder.HolderImageLoader(courseHomeworkBean.getVideoCover()) {
                            @Override
                            public void displayImage(Context context, ImageView imageView, String url) {
                                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                            }
                        });
                        holder.setText(R.id.tcenter_zyj, courseHomeworkBean.getName());
                        holder.getView(R.id.center_zyj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("homeworkId", courseHomeworkBean.getId());
                                Intent intent = new Intent(mContext, WoksHomeWorkDetailsActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // The caption is set to an empty string so the hidden slot shows no name
                        // from an earlier binding.
                        holder.setViewVisibility(R.id.center_zyj, View.GONE);
                        holder.setText(R.id.tcenter_zyj, "");
                    }
                    if (myCourseHomeworkList.size() > 2) {
                        final CourseHomeworkBean courseHomeworkBean = myCourseHomeworkList.get(2);
                        holder.setViewVisibility(R.id.right_zyj, View.VISIBLE);
                        holder.setImageByUrl(R.id.right_zyj, new ViewHolder.HolderImageLoader(courseHomeworkBean.getVideoCover()) {
                            @Override
                            public void displayImage(Context context, ImageView imageView, String url) {
                                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                            }
                        });
                        holder.setText(R.id.tright_zyj, courseHomeworkBean.getName());
                        holder.getView(R.id.right_zyj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("homeworkId", courseHomeworkBean.getId());
                                Intent intent = new Intent(mContext, WoksHomeWorkDetailsActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        holder.setViewVisibility(R.id.right_zyj, View.GONE);
                        holder.setText(R.id.tright_zyj, "");
                    }
                    // The link appears only when there are more than three entries, that is, more
                    // than the slots can show. It opens the full homework list and passes this
                    // course's id under "id".
                    if (myCourseHomeworkList.size() > 3) {
                        holder.setViewVisibility(R.id.tv_more, View.VISIBLE);
                        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MoreHomeworkActivity.class);
                                intent.putExtra("id", bean.getId());
                                mContext.startActivity(intent);
                            }
                        });

                    } else {
                        holder.setViewVisibility(R.id.tv_more, View.GONE);
                    }
                }
            } else {
                // For students the homework block is shown in every case, filled with their own
                // entry or with the fallback video.
                holder.setViewVisibility(R.id.rl_homework, View.VISIBLE);
                if (myCourseHomeworkList != null && myCourseHomeworkList.size() >= 1) {
                    //自己的作业
                    int id = -1;
                    // A linear search for the first entry whose student user id equals the
                    // logged-in uid. For example, with three entries where the second matches, id
                    // becomes 1 and that entry fills the left slot.
                    for (int i = 0; i < myCourseHomeworkList.size(); i++) {
                        if (MyApplication.newInstance().getUid().equals(myCourseHomeworkList.get(i).getStudentUserId())) {
                            id = i;
                            break;
                        }
                    }
                    if (id != -1) {
                        // Only the student's own entry is shown. The center and right slots are
                        // not touched in this branch.
                        final CourseHomeworkBean courseHomeworkBean = myCourseHomeworkList.get(id);
                        holder.setImageByUrl(R.id.left_zyj, new ViewHolder.HolderImageLoader(courseHomeworkBean.getVideoCover()) {
                            @Override
                            public void displayImage(Context context, ImageView imageView, String url) {
                                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                            }
                        });
                        holder.setText(R.id.tleft_zyj, courseHomeworkBean.getName());
                        holder.getView(R.id.left_zyj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("homeworkId", courseHomeworkBean.getId());
                                Intent intent = new Intent(mContext, WoksHomeWorkDetailsActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // The student has no entry of their own, so the left slot shows the
                        // vedioURL cover when one has been set.
                        if (vedioURL != null) {
                            holder.setImageByUrl(R.id.left_zyj, new ViewHolder.HolderImageLoader(vedioURL.videoCover) {
                                @Override
                                public void displayImage(Context context, ImageView imageView, String url) {
                                    ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                                }
                            });
                        }

                        // A tap plays the stored video together with its MIDI path when vedioURL
                        // has a video. Otherwise it opens ShowActivity with the "classes" string
                        // as its type.
                        holder.getView(R.id.left_zyj).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vedioURL != null && vedioURL.video != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("videoPath", vedioURL.video);
                                    bundle.putString("midiPath", vedioURL.midiUrl);
                                    Intent intent = new Intent(mContext, PlayMidiActivity.class);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The type string comes from a resource, so its value follows
                                    // the app's locale. whereFrom tells ShowActivity which screen
                                    // launched it.
                                    bundle.putString("type", mContext.getString(R.string.classes));
                                    bundle.putString("whereFrom", "StartClassActivity");
                                    Intent intent = new Intent(mContext, ShowActivity.class);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                } else {
                    // For an empty or null list the fallback is the same, except that the
                    // ShowActivity extras use the "homework" string and also pass the course name
                    // as "classname".
                    if (vedioURL != null) {
                        holder.setImageByUrl(R.id.left_zyj, new ViewHolder.HolderImageLoader(vedioURL.videoCover) {
                            @Override
                            public void displayImage(Context context, ImageView imageView, String url) {
                                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                            }
                        });
                    }
                    holder.getView(R.id.left_zyj).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (vedioURL != null && vedioURL.video != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("videoPath", vedioURL.video);
                                bundle.putString("midiPath", vedioURL.midiUrl);
                                Intent intent = new Intent(mContext, PlayMidiActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", mContext.getString(R.string.homework));
                                bundle.putString("whereFrom", "StartClassActivity");
                                bundle.putString("classname", bean.getName());

                                Intent intent = new Intent(mContext, ShowActivity.class);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
            // Up to three course videos go into iv_1, iv_2 and iv_3, each opening playback with
            // its own video and MIDI paths. With fewer videos the remaining slots are not set
            // here, and videos past the third are not shown.
            if (courseVideoList != null) {
                if (courseVideoList.size() > 0) {
                    final CourseVideoBean videoBean = courseVideoList.get(0);
                    holder.setImageByUrl(R.id.iv_1, new ViewHolder.HolderImageLoader(videoBean.getCover()) {
                        @Override
                        public void displayImage(Context context, ImageView imageView, String url) {
                            ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                        }
                    });
                    holder.getView(R.id.iv_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // The keys "videoPath" and "midiPath" match the ones used for the
                            // student fallback, so PlayMidiActivity receives the same extras from
                            // every entry point.
                            bundle.putString("videoPath", videoBean.getVideoPath());
                            bundle.putString("midiPath", videoBean.getMidiPath());
                            Intent intent = new Intent(mContext, PlayMidiActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }
                if (courseVideoList.size() > 1) {
                    final CourseVideoBean videoBean = courseVideoList.get(1);
                    holder.setImageByUrl(R.id.iv_2, new ViewHolder.HolderImageLoader(videoBean.getCover()) {
                        @Override
                        public void displayImage(Context context, ImageView imageView, String url) {
                            ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                        }
                    });
                    holder.getView(R.id.iv_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoPath", videoBean.getVideoPath());
                            bundle.putString("midiPath", videoBean.getMidiPath());
                            Intent intent = new Intent(mContext, PlayMidiActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }
                if (courseVideoList.size() > 2) {
                    final CourseVideoBean videoBean = courseVideoList.get(2);
                    holder.setImageByUrl(R.id.iv_3, new ViewHolder.HolderImageLoader(videoBean.getCover()) {
                        @Override
                        public void displayImage(Context context, ImageView imageView, String url) {
                            ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getfangOptions());

                        }
                    });
                    holder.getView(R.id.iv_3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoPath", videoBean.getVideoPath());
                            bundle.putString("midiPath", videoBean.getMidiPath());
                            Intent intent = new Intent(mContext, PlayMidiActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });

                }
            }
        } else {
            // Collapsed rows hide the panel but still set the three header texts. The job text is
            // not set for these rows.
            holder.setViewVisibility(R.id.ll_classdetail, View.GONE);
            holder.setText(R.id.tv_class_num, bean.getName());
            holder.setText(R.id.tv_class_time, bean.getCreateDate());
            holder.setText(R.id.tv_class_msg, bean.getKeynote());

        }

        // Every row's title opens the course detail screen. The name extra is read from the
        // tv_class_num view found under the tapped title view, which holds the name set above.
        holder.getView(R.id.rl_class_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StartClassDetailActivity.class);
                intent.putExtra("name", ((TextView) v.findViewById(R.id.tv_class_num)).getText());
                intent.putExtra("courseId", bean.getId());
                // The "tag" extra is added only for the first course, the same row that shows the
                // panel, so the detail screen can tell that row apart.
                if (mData.get(0) == bean) {
                    intent.putExtra("tag", "1");
                }
                mContext.startActivity(intent);
            }
        });

    }
}
