/*
 * Shows latest-draw items, each either counting down to its draw or, once drawn, giving winner,
 * entries and draw time. The countdown length is the open time minus the server time, both parsed
 * as "yyyy-MM-dd HH:mm:ss". Each item's end moment is kept in ends against
 * SystemClock.elapsedRealtime, so a row bound again resumes rather than restarting. Every bind
 * inflates a new view with its own holder, and its running CountDownTimer is stored in that view's
 * tag so it can be cancelled when the list passes the view back. Fields other than ends are
 * scratch values rewritten on each bind.
 */
package cn.melvirio.xiangzhizun.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.xiangzhizun.R;
import cn.melvirio.xiangzhizun.bean.NewAnnouncedBean;
import cn.melvirio.xiangzhizun.utils.AtyUtils;
import cn.melvirio.xiangzhizun.utils.LogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAnnounceAdapter extends BaseAdapter {

	 private Context ctx;
	 private List<NewAnnouncedBean.DataBean> datas;
	 /**
	  * Holds only the latest timer started; each row's own timer is the one in its view's tag.
	  */
	 private MyCountDownTimer timer;
	 private long serMis;
	 private String serverTime;
	 private String openTime;
	 private Calendar calendar;
	 private long openMis;
	 /** When each item's draw comes (elapsed realtime), so a row bound again counts on from there. */
	 private Map<NewAnnouncedBean.DataBean, Long> ends = new HashMap<NewAnnouncedBean.DataBean, Long>();
	 
	 public NewAnnounceAdapter(Context ctx, List<NewAnnouncedBean.DataBean> datas) {
		 this.ctx = ctx;
		 this.datas = datas;
	 }

	 @Override
	 public int getCount() {
		return datas.size();
	 }

	 @Override
	 public Object getItem(int position) {
		 return null;
	 }

	 @Override
	 public long getItemId(int position) {
		return 0;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 // A new view is inflated on each call, so each row gets its own holder; a row the list gives
		 // back (convertView) only has its countdown stopped.
		 if (convertView != null && convertView.getTag() != null) {
			 ((MyCountDownTimer) convertView.getTag()).cancel();
		 }
		 View view = View.inflate(ctx, R.layout.item_latest_announced, null);
		 ViewHolder holder = new ViewHolder(view);

		 NewAnnouncedBean.DataBean dataBean = datas.get(position);

		 //各自时间差值
		 serverTime = dataBean.getServerTime();
		 openTime = dataBean.getOpenTime();
		 //将标准时间转换为毫秒
		 calendar = Calendar.getInstance();
		 // Reset so a failed parse leaves 0: if the first parse fails both stay 0, if the second
		 // fails openMis is 0 below serMis, and either way the row shows the drawn block.
		 openMis = 0;
		 serMis = 0;

		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime));//服务器时间转化
			serMis = calendar.getTimeInMillis();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(openTime));//开奖时间转化
			openMis = calendar.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}



		 // Example: server 12:00:00, open 12:05:00 gives 300000 ms; end is now plus 300000, and a
		 // rebind 100 s later starts with 200000 ms.
		 if (openMis > serMis){

				 holder.ll_complete_message.setVisibility(View.GONE);
				 holder.ll_time.setVisibility(View.VISIBLE);
				 Long end = ends.get(dataBean);
				 // Only an item's first bind fixes its end; later binds reuse it whatever gap they
				 // parse.
				 if (end == null) {
					 end = SystemClock.elapsedRealtime() + openMis - serMis;
					 ends.put(dataBean, end);
				 }
				 // If the end passed while the row was off screen, time is zero or negative and
				 // CountDownTimer calls onFinish at once.
				 long time  = end - SystemClock.elapsedRealtime() ;
				 // A 10 ms interval drives the hundredths digit; the row's timer stops when the list
				 // gives the row back.
				 timer = new MyCountDownTimer(time, 10, holder.timer_text_view);
				 // The tag lets the next getView that gets this view as convertView cancel its
				 // timer.
				 view.setTag(timer);
				 //启动定时器
				 timer.start();
		 }else {
			 holder.ll_complete_message.setVisibility(View.VISIBLE);
			 holder.ll_time.setVisibility(View.GONE);
			 // Html.fromHtml renders the name in blue after the label.
			 holder.tv_winner_name.setText(Html.fromHtml("中奖者: <font color='blue'>" + dataBean.getPersonalName() +"</font>"));//中奖人(需要设置变色)
			 holder.tv_alljoinnumber.setText("本期夺宝: " + dataBean.getPersonalTimes() + "人次");//本期夺宝
			 holder.tv_opentime.setText("揭晓时间: " + dataBean.getOpenTime());//揭晓时间
		 }
		 holder.tv_desc.setText(dataBean.getTitle());//商品描述
		 String imageUrl = dataBean.getImageUrl();//商品缩略url
		 // An empty URL loads nothing, and since the view is new it keeps its layout default
		 // rather than another item's image.
		 if (!TextUtils.isEmpty(imageUrl)){
			 LogUtil.d("image url :" + imageUrl +"  position :" + position,"");
			 ImageLoader.getInstance().displayImage(imageUrl,holder.iv_icon,AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		 }
		 return view;
	 }


	 /**
	  * 定时器类
	  */
	 private class MyCountDownTimer extends CountDownTimer {

		 private TextView tv;

		 /**
		  * Leaves tv unset; getView uses the three-argument form, which gives onTick and onFinish
		  * their view.
		  */
		 public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);
		 }
		 /**
		  * @param millisInFuture    倒计时的总时长
		  * @param countDownInterval 倒计时的间隔
		  */
		 public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
			 super(millisInFuture, countDownInterval);
			 this.tv = tv;
		 }

		 @Override
		 public void onTick(long millisUntilFinished) {
			 Log.i("MainActivity", millisUntilFinished + "");
			 String timer_millisecond;
			 String timer_second;
			 String timer_min;

			 long guiTime = millisUntilFinished;
			 //算出百分之一秒
			 long suMillisecond = guiTime % 1000 / 10;
			 if (suMillisecond < 10){
				 timer_millisecond = "0" + suMillisecond;
			 }else {
				 timer_millisecond = suMillisecond + "";
			 }
			 long suSecond = guiTime / 1000 % 60;
			 if (suSecond < 10){
				 timer_second = "0" + suSecond;
			 }else {
				 timer_second = suSecond + "";
			 }
			 long suMin = guiTime / 1000 / 60;
			 // Minutes 1 to 9 and 0 get two digits; 10 and up print as is, so 125 minutes shows
			 // "125".
			 if (suMin < 10 && suMin > 0){
				 timer_min = "0" + suMin;
			 }else if(suMin == 0){
				 timer_min = "00";
			 }else {
				 timer_min = suMin + "";
			 }
			 //分:秒:百分之一秒
			 tv.setText(timer_min + ":" + timer_second+ ":" + timer_millisecond);


		 }
		 @Override
		 public void onFinish() {
			 tv.setText("正在揭晓...");
		 }
	 }




	 private class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_desc;
		public TextView tv_daojiui;
		public TextView timer_text_view;
		public LinearLayout ll_complete_message;
		 public TextView tv_winner_name;
		 public TextView tv_alljoinnumber;
		 public TextView tv_opentime;
		 public LinearLayout ll_time;
		 /**
		  * Built for each newly inflated view, since getView never reuses a row's holder.
		  */
		 public ViewHolder(View convertView) {

			 iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			 tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			 timer_text_view = (TextView) convertView.findViewById(R.id.timer_text_view);

			 ll_complete_message = (LinearLayout) convertView.findViewById(R.id.ll_complete_message);
			 tv_daojiui = (TextView) convertView.findViewById(R.id.tv_daojiui);
			 tv_winner_name = (TextView) convertView.findViewById(R.id.tv_winner_name);
			 tv_alljoinnumber = (TextView) convertView.findViewById(R.id.tv_alljoinnumber);
			 tv_opentime = (TextView) convertView.findViewById(R.id.tv_open_time);
			 ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);

		 }
	 }
	 
}
