/*
 * Binds a list of RepairBill records to list rows and shows each row in one of four modes, tried
 * in order: video thumbnail, voice clip, up to five photos, or plain description text. Tapping a
 * photo opens ImagePagerActivity with all of that record's image paths, each prefixed by a stored
 * base URL. Tapping the video or voice area requests the file through FileUtils.setFile, passing
 * the shared mHandler. Fields shared by all rows hold the latest tap: flag decides whether message
 * 813 plays audio or opens a video viewer, and file, videoFile, myDialog and selectDialog hold
 * that request's objects. Message 815 runs a countdown roughly every 900 ms while audio plays, and
 * onVoiceFailed undoes the playback setup when preparing or starting throws one of three caught
 * exceptions.
 */
package com.sellenex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.util.FileUtils;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.real.RepairBill;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a reference to the caller's list rather than a copy, so getCount and getView always read
 * the list's current contents.
 */
public class PraseAdapter1 extends BaseAdapter {

	private Context context;
	List<RepairBill> Repairbills;
	public PraseAdapter1(List<RepairBill> Repairbills, Context context) {
		this.Repairbills = Repairbills;
		this.context = context;
	}
	@Override
	public int getCount() {
		return Repairbills.size();
	}

	@Override
	public Object getItem(int position) {
		return Repairbills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list is reordered or
		// changed.
		return position;
	}
	/**
	 * Both are overwritten by the most recent video or voice tap, and handleMessage reads them
	 * when message 813 arrives. A second tap before then changes which file gets used.
	 */
	File videoFile,file;
	MyDialog myDialog;
	boolean tag = true;
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	class Holder {
		ImageView imageView,lvPhoto1,lvPhoto2,lvPhoto3,lvPhoto4,lvPhoto5;
		TextView hao;
		TextView tvTime;
		LinearLayout llVoice;
		ImageView stbo;
		TextView luyinTime;
		RelativeLayout rrVideo;
		ImageView ivVideo;
		LinearLayout llImageRoot;
		TextView tvRemarks;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means a fresh row that needs inflating and caching. Otherwise the row
		// is recycled and its Holder is read back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.parse_item3, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.hao = (TextView) convertView.findViewById(R.id.hao);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.llVoice = (LinearLayout) convertView.findViewById(R.id.ll_voice);
			holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
			holder.luyinTime = (TextView) convertView.findViewById(R.id.luyin_time);
			holder.rrVideo = (RelativeLayout) convertView.findViewById(R.id.rr_video);
			holder.ivVideo = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.llImageRoot = (LinearLayout) convertView.findViewById(R.id.ll_image_root);
			holder.lvPhoto1 = (ImageView) convertView.findViewById(R.id.lv_photo1);
			holder.lvPhoto2 = (ImageView) convertView.findViewById(R.id.lv_photo2);
			holder.lvPhoto3 = (ImageView) convertView.findViewById(R.id.lv_photo3);
			holder.lvPhoto4 = (ImageView) convertView.findViewById(R.id.lv_photo4);
			holder.lvPhoto5 = (ImageView) convertView.findViewById(R.id.lv_photo5);
			holder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.hao.setText(Repairbills.get(position).getRepair_no());
		holder.tvTime.setText(Repairbills.get(position).getRepair_time());
		List<String> images = Repairbills.get(position).getImages();//图片
		String video_img = Repairbills.get(position).getVideo_img();//视频图片
		String voice = Repairbills.get(position).getVoice();//音频
		// The modes are checked in priority order, so a record with both video_img and voice shows
		// only the video section. Every branch sets the visibility of all four sections because a
		// recycled row keeps whatever the previous record left visible.
		if(video_img != null && !video_img.isEmpty()) {//是视频。。。图片是视频图片
			holder.llImageRoot.setVisibility(View.GONE);
			holder.llVoice.setVisibility(View.GONE);
			holder.tvRemarks.setVisibility(View.GONE);
			holder.rrVideo.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.mlgj37);

			holder.ivVideo.setVisibility(View.VISIBLE);
			// The tag is set to the same string that is passed to the loader, before the load is
			// requested.
			holder.ivVideo.setTag(""+video_img);
			ImageLoader.getImageLoader().showImageView(holder.ivVideo, ""+video_img, context);
		}else if (voice != null && !voice.isEmpty()) { //音频
			holder.llImageRoot.setVisibility(View.GONE);
			holder.llVoice.setVisibility(View.VISIBLE);
			holder.tvRemarks.setVisibility(View.GONE);
			holder.rrVideo.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.mlgj2x35s);
			// Two apostrophes are appended to the raw value, so a voice_time of "12" is shown as
			// 12''.
			holder.luyinTime.setText(Repairbills.get(position).getVoice_time() + "''");
		} else if (images != null && images.size() >0) {//图片
			holder.llImageRoot.setVisibility(View.VISIBLE);
			holder.llVoice.setVisibility(View.GONE);
			holder.tvRemarks.setVisibility(View.GONE);
			holder.rrVideo.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.mlgj2x36);
			// 多图
			switch (images.size()) {
				case 1:
					holder.lvPhoto1.setVisibility(View.VISIBLE);
					holder.lvPhoto2.setVisibility(View.GONE);
					holder.lvPhoto3.setVisibility(View.GONE);
					holder.lvPhoto4.setVisibility(View.GONE);
					holder.lvPhoto5.setVisibility(View.GONE);

					holder.lvPhoto1.setTag("" + images.get(0));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto1, "" + images.get(0), context);
					break;
				case 2:
					holder.lvPhoto1.setVisibility(View.VISIBLE);
					holder.lvPhoto2.setVisibility(View.VISIBLE);
					holder.lvPhoto3.setVisibility(View.GONE);
					holder.lvPhoto4.setVisibility(View.GONE);
					holder.lvPhoto5.setVisibility(View.GONE);
					holder.lvPhoto1.setTag("" + images.get(0));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto1, "" + images.get(0), context);
					holder.lvPhoto2.setTag("" + images.get(1));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto2, "" + images.get(1), context);

					break;
				case 3:
					holder.lvPhoto1.setVisibility(View.VISIBLE);
					holder.lvPhoto2.setVisibility(View.VISIBLE);
					holder.lvPhoto3.setVisibility(View.VISIBLE);
					holder.lvPhoto4.setVisibility(View.GONE);
					holder.lvPhoto5.setVisibility(View.GONE);
					holder.lvPhoto1.setTag("" + images.get(0));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto1, "" + images.get(0), context);
					holder.lvPhoto2.setTag("" + images.get(1));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto2, "" + images.get(1), context);
					holder.lvPhoto3.setTag("" + images.get(2));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto3, "" + images.get(2), context);

					break;
				case 4:
					holder.lvPhoto1.setVisibility(View.VISIBLE);
					holder.lvPhoto2.setVisibility(View.VISIBLE);
					holder.lvPhoto3.setVisibility(View.VISIBLE);
					holder.lvPhoto4.setVisibility(View.VISIBLE);
					holder.lvPhoto5.setVisibility(View.GONE);

					holder.lvPhoto1.setTag("" + images.get(0));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto1, "" + images.get(0), context);
					holder.lvPhoto2.setTag("" + images.get(1));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto2, "" + images.get(1), context);
					holder.lvPhoto3.setTag("" + images.get(2));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto3, "" + images.get(2), context);
					holder.lvPhoto4.setTag("" + images.get(3));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto4, "" + images.get(3), context);

					break;
				case 5:
					holder.lvPhoto1.setVisibility(View.VISIBLE);
					holder.lvPhoto2.setVisibility(View.VISIBLE);
					holder.lvPhoto3.setVisibility(View.VISIBLE);
					holder.lvPhoto4.setVisibility(View.VISIBLE);
					holder.lvPhoto5.setVisibility(View.VISIBLE);

					holder.lvPhoto1.setTag("" + images.get(0));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto1, "" + images.get(0), context);
					holder.lvPhoto2.setTag("" + images.get(1));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto2, "" + images.get(1), context);
					holder.lvPhoto3.setTag("" + images.get(2));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto3, "" + images.get(2), context);
					holder.lvPhoto4.setTag("" + images.get(3));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto4, "" + images.get(3), context);
					holder.lvPhoto5.setTag("" + images.get(4));
					ImageLoader.getImageLoader().showImageView(holder.lvPhoto5, "" + images.get(4), context);
					break;
			}

			// The switch has no case above 5, so this block fills all five slots with the first
			// five images and leaves the rest out of the row. The tap handlers still pass the full
			// list.
			if(images.size()>5){
				holder.lvPhoto1.setVisibility(View.VISIBLE);
				holder.lvPhoto2.setVisibility(View.VISIBLE);
				holder.lvPhoto3.setVisibility(View.VISIBLE);
				holder.lvPhoto4.setVisibility(View.VISIBLE);
				holder.lvPhoto5.setVisibility(View.VISIBLE);

				holder.lvPhoto1.setTag("" + images.get(0));
				ImageLoader.getImageLoader().showImageView(holder.lvPhoto1, "" + images.get(0), context);
				holder.lvPhoto2.setTag("" + images.get(1));
				ImageLoader.getImageLoader().showImageView(holder.lvPhoto2, "" + images.get(1), context);
				holder.lvPhoto3.setTag("" + images.get(2));
				ImageLoader.getImageLoader().showImageView(holder.lvPhoto3, "" + images.get(2), context);
				holder.lvPhoto4.setTag("" + images.get(3));
				ImageLoader.getImageLoader().showImageView(holder.lvPhoto4, "" + images.get(3), context);
				holder.lvPhoto5.setTag("" + images.get(4));
				ImageLoader.getImageLoader().showImageView(holder.lvPhoto5, "" + images.get(4), context);
			}
		} else { //文字
			holder.llImageRoot.setVisibility(View.GONE);
			holder.llVoice.setVisibility(View.GONE);
			holder.tvRemarks.setVisibility(View.VISIBLE);
			holder.rrVideo.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.mlgj2x34s);
			holder.tvRemarks.setText(Repairbills.get(position).getDescription());

		}
		//播放音频
		holder.llVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks the next message 813 as an audio request. The flag is shared by all rows,
				// so the latest tap decides it.
				flag = true;
				String voice_time = Repairbills.get(position).getVoice_time();
				String voice = Repairbills.get(position).getVoice();
				SharedPreUtils.getString("app_voice_url", "", context);
				// playVoice calls Integer.parseInt on voice_time, so a null or non-numeric time
				// throws NumberFormatException there.
				playVoice(voice,voice_time);
			}
		});
		//播放视频
		holder.rrVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				// The busy dialog is shown before the file is requested. The video branch of
				// message 813 dismisses it through this same myDialog field.
				myDialog = DialogUtils.GetDialog(context);
				String video = Repairbills.get(position).getVideo();
				myDialog.show();
				String app_video_url = SharedPreUtils.getString("app_video_url", "", context);
				videoFile = FileUtils.setFile(app_video_url, video, mHandler);
			}
		});

		// Rebuilds the full URL list from the record's images, using the base URL stored under
		// Command.app_avatar_url. It passes the tapped slot's index so the pager opens on that
		// photo. For example, a base "B" with images ["a","b"] gives ["Ba","Bb"] with index 0. The
		// same list contents go under both image_urls and image_urls1.
		holder.lvPhoto1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> strings1 = new ArrayList<>();
				ArrayList<String> strings2 = new ArrayList<>();
				List<String> images = Repairbills.get(position).getImages();//图片
				String app_image_url = SharedPreUtils.getString(Command.app_avatar_url, "", context);
				for (String str : images) {
					strings1.add(app_image_url + str);
					strings2.add(app_image_url + str);
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", strings1);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_urls1", strings2);
				context.startActivity(intent);
			}
		});
		// Same as the first slot, but the pager opens at index 1.
		holder.lvPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> strings1 = new ArrayList<>();
				ArrayList<String> strings2 = new ArrayList<>();
				List<String> images = Repairbills.get(position).getImages();//图片
				String app_image_url = SharedPreUtils.getString(Command.app_avatar_url, "", context);
				for (String str : images) {
					strings1.add(app_image_url + str);
					strings2.add(app_image_url + str);
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", strings1);
				intent.putExtra("image_index", 1);
				intent.putExtra("image_urls1", strings2);
				context.startActivity(intent);
			}
		});
		// Same as the first slot, but the pager opens at index 2.
		holder.lvPhoto3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> strings1 = new ArrayList<>();
				ArrayList<String> strings2 = new ArrayList<>();
				List<String> images = Repairbills.get(position).getImages();//图片
				String app_image_url = SharedPreUtils.getString(Command.app_avatar_url, "", context);
				for (String str : images) {
					strings1.add(app_image_url + str);
					strings2.add(app_image_url + str);
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", strings1);
				intent.putExtra("image_index", 2);
				intent.putExtra("image_urls1", strings2);
				context.startActivity(intent);
			}
		});
		// Same as the first slot, but the pager opens at index 3.
		holder.lvPhoto4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> strings1 = new ArrayList<>();
				ArrayList<String> strings2 = new ArrayList<>();
				List<String> images = Repairbills.get(position).getImages();//图片
				String app_image_url = SharedPreUtils.getString(Command.app_avatar_url, "", context);
				for (String str : images) {
					strings1.add(app_image_url + str);
					strings2.add(app_image_url + str);
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", strings1);
				intent.putExtra("image_index", 3);
				intent.putExtra("image_urls1", strings2);
				context.startActivity(intent);
			}
		});
		// Same as the first slot, but the pager opens at index 4, the last slot a row shows.
		holder.lvPhoto5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> strings1 = new ArrayList<>();
				ArrayList<String> strings2 = new ArrayList<>();
				List<String> images = Repairbills.get(position).getImages();//图片
				String app_image_url = SharedPreUtils.getString(Command.app_avatar_url, "", context);
				for (String str : images) {
					strings1.add(app_image_url + str);
					strings2.add(app_image_url + str);
				}
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", strings1);
				intent.putExtra("image_index", 4);
				intent.putExtra("image_urls1", strings2);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * These fields hold the one voice dialog at a time and its playback state. Each playVoice call
	 * replaces the view references. playState records whether the player has started. time is the
	 * countdown in whole units of voice_time.
	 */
	boolean flag;
	Dialog selectDialog;
	TextView tv_time;
	ImageView iv_left;
	ImageView iv_right;
	Button iv_voice;
	ProgressBar progressBar;
	boolean playState;
	int time;

	/**
	 * Builds and shows a full-width, bottom-anchored dialog with a spinner, then requests the
	 * voice file. Playback itself happens in the 813 branch of mHandler.
	 */
	private void playVoice(String voice, final String voice_time) {

		// Seeds the countdown that each 815 tick decrements.
		time = Integer.parseInt(voice_time);
		selectDialog = new Dialog(context, R.style.pn_dialog);
		View inflate = LayoutInflater.from(context).inflate(R.layout.play_voice_dialog, null);
		tv_time = (TextView) inflate.findViewById(R.id.tv_time);
		iv_left = (ImageView) inflate.findViewById(R.id.iv_left);
		iv_right = (ImageView) inflate.findViewById(R.id.iv_right);
		iv_voice = (Button) inflate.findViewById(R.id.iv_voice);
		// The play button swaps its icon according to the current playState and resets the
		// countdown. It then sends 813, which starts playback when playState is false and stops it
		// when true.
		iv_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (playState) {
					iv_voice.setBackgroundResource(R.drawable.icon_n_97);
				} else {
					iv_voice.setBackgroundResource(R.drawable.icon_n_98);
				}

				time = Integer.parseInt(voice_time);
				mHandler.sendEmptyMessage(813);
			}
		});
		// The spinner stays visible until the 813 branch hides it just before setDataSource.
		progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		tv_time.setText(voice_time); // 需要重新设置下

		selectDialog.setContentView(inflate);
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.setCancelable(true);
		// 获取window对象
		Window window = selectDialog.getWindow();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Matching the parent's width together with bottom gravity makes the dialog span the
		// screen width along its lower edge.
		attributes.width=WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(attributes);
		window.setGravity(Gravity.BOTTOM);
		selectDialog.show();

		// The file is requested only for a non-empty voice name.
		if (!TextUtils.isEmpty(voice)) {
			Log.v("TAG", "--1--");
			Log.d("TAG", "item.getVideo()==" + voice);
			String app_voice_url = SharedPreUtils.getString("app_voice_url", "", context);
			file = FileUtils.setFile(app_voice_url, voice, mHandler);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter.
	 * Message 813 means play, stop or open a video, and message 815 is one countdown tick.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 813) {
				// flag holds the latest tap type: true for voice, false for video.
				if (flag) {//音频
					Log.v("TAG", "--5--");
					// When not playing, any earlier player is released before a new one is
					// created. prepare runs synchronously on this handler's thread, and the first
					// tick is scheduled after start succeeds.
					if (!playState) {
						Log.v("TAG", "--6--");
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						String path = file.getAbsolutePath();
						Log.v("TAG", path);
						try {
							progressBar.setVisibility(View.GONE);
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();
							mediaPlayer.start();
							playState = true;
							// Ticks come every 900 ms. With voice_time "3", time shows 2, 1 and 0
							// at about 0.9 s, 1.8 s and 2.7 s, and then no further tick is posted.
							mHandler.sendEmptyMessageDelayed(815, 900);

							// On natural completion this clears playState, resets the button icon
							// and closes the dialog. The next tick then sees playState false and
							// stops rescheduling.
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {

											if (playState) {
												playState = false;
												tag = false;

												iv_voice.setBackgroundResource(R.drawable.icon_n_97);
												selectDialog.dismiss();
											}

										}
									});

						} catch (IllegalArgumentException e) {
							onVoiceFailed(e);
						} catch (IllegalStateException e) {
							onVoiceFailed(e);
						} catch (IOException e) {
							onVoiceFailed(e);
						}

					} else {
						// Stop when playing. playState is cleared either way, so the next 813
						// builds a fresh player, and the old one is released first.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							playState = false;
						} else {
							playState = false;
						}
					}
				} else {//播放视频
					myDialog.dismiss();
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Log.v("videoFile=", videoFile.toString());
					intent1.setDataAndType(Uri.fromFile(videoFile), "video/*");
					context.startActivity(intent1);
				}
			} else if (msg.what == 815) {
				// Decrements and displays the countdown, alternating both side icons by parity.
				// For example, time 4 shows icon_a_103 and time 3 shows icon_a_102.
				time--;
				tv_time.setText("" + time);
				if (time % 2 == 0) {
					iv_left.setBackgroundResource(R.drawable.icon_a_103);
					iv_right.setBackgroundResource(R.drawable.icon_a_103);
				} else {
					iv_left.setBackgroundResource(R.drawable.icon_a_102);
					iv_right.setBackgroundResource(R.drawable.icon_a_102);
				}

				// If the user has closed the dialog, for example by touching outside it, playback
				// stops and playState is cleared, which ends the ticks.
				if (!selectDialog.isShowing()) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						playState = false;
					} else {
						playState = false;
					}
				}

				// The next tick is posted only while playing and while time is above zero, so the
				// countdown halts at 0 even if the audio runs longer.
				if (playState) {
					if (time > 0) {
						mHandler.sendEmptyMessageDelayed(815, 900);
					}
				}
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * The adapter holds at most one player. Each new playback releases the previous one first.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Cancels pending 815 ticks, releases the player and nulls it so the check before the next
	 * creation skips release. It then closes the dialog and shows a short failure toast.
	 */
	private void onVoiceFailed(Exception e) {
		e.printStackTrace();
		mHandler.removeMessages(815);
		mediaPlayer.release();
		mediaPlayer = null;
		selectDialog.dismiss();
		Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
	}

}
