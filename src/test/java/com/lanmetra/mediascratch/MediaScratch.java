package com.lanmetra.mediascratch;

import android.app.Activity;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanmetra.host.Host;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.SplashActivity;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.thechurchapp.handlers.detail.MediaDetailHandler;
import com.lanmetra.thechurchapp.handlers.rss.RssHandler;
import com.lanmetra.thechurchapp.handlers.rss.RssItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

// temporary check by the media helper; media removes it right after its run
@RunWith(RobolectricTestRunner.class)
public class MediaScratch {
	@Test
	public void run() throws Exception {
		Host.start();
		Activity a = Host.launch(SplashActivity.class);
		ShadowLog.stream = System.out;
		System.out.println("at " + a.getClass().getSimpleName());
		MediaDetailHandler h = (MediaDetailHandler) NavigationHandler.create("detail", Uri.parse("http://feeds.apphost.example/media/detail.xml"));
		h.start2(Host.current());
		Activity d = Host.follow();
		System.out.println("at " + d.getClass().getSimpleName());
		for (String l : Host.labels(d.findViewById(android.R.id.content), false)) System.out.println("  " + l);
		View play = d.findViewById(R.id.video_play);
		play.performClick();
		SurfaceView sv = (SurfaceView) d.findViewById(R.id.video_surface);
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(sv.getHolder());
		}
		Host.settle();
		com.lanmetra.thechurchapp.handlers.video.VideoHandler vh = com.lanmetra.thechurchapp.handlers.video.VideoHandler.getInstance();
		System.out.println("video uri=" + vh.getUri() + " playing=" + vh.isMediaPlaying());
		vh.release();

		System.out.println("tap Notes " + Host.tap("Notes"));
		Activity p = Host.current();
		System.out.println("at " + p.getClass().getSimpleName());
		for (String l : Host.labels(p.findViewById(android.R.id.content), false)) System.out.println("  " + l);
		System.out.println("tap Launch " + Host.tap("Launch"));
		for (android.content.Intent i : Host.sentOutside) System.out.println("outside " + i);

		MediaDetailHandler h2 = (MediaDetailHandler) NavigationHandler.create("detail", Uri.parse("http://feeds.apphost.example/media/detail2.xml"));
		h2.start2(Host.current());
		Activity d2 = Host.follow();
		System.out.println("d2 container vis=" + d2.findViewById(R.id.video_container).getVisibility());

		RssHandler r = (RssHandler) NavigationHandler.create("rss", Uri.parse("http://feeds.apphost.example/media/atom.xml"));
		r.start2(Host.current());
		Activity d3 = Host.follow();
		for (String l : Host.labels(d3.findViewById(android.R.id.content), false)) System.out.println("  " + l);
		java.lang.reflect.Field f = com.lanmetra.thechurchapp.FragmentHostActivity.class.getDeclaredField("handler"); f.setAccessible(true); r = (RssHandler) f.get(d3);
		for (Object o : r.items) System.out.println("item " + ((RssItem) o).getKey() + " / " + ((RssItem) o).getAuthor());
		System.out.println("tap Second " + Host.tap("Second"));
		Activity d4 = Host.current();
		System.out.println("at " + d4.getClass().getSimpleName() + " " + d4.getIntent());
		for (String l : Host.labels(d4.findViewById(android.R.id.content), false)) System.out.println("  " + l);
	}
}
