// Stands in for the support library's NotificationCompat: its Builder hands on to Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder b;

		public Builder(Context context) {
			b = new Notification.Builder(context);
		}

		public Builder setAutoCancel(boolean v) {
			b.setAutoCancel(v);
			return this;
		}

		public Builder setContentIntent(PendingIntent v) {
			b.setContentIntent(v);
			return this;
		}

		public Builder setContentTitle(CharSequence v) {
			b.setContentTitle(v);
			return this;
		}

		public Builder setContentText(CharSequence v) {
			b.setContentText(v);
			return this;
		}

		public Builder setSubText(CharSequence v) {
			b.setSubText(v);
			return this;
		}

		public Builder setDefaults(int v) {
			b.setDefaults(v);
			return this;
		}

		public Builder setSmallIcon(int v) {
			b.setSmallIcon(v);
			return this;
		}

		public Builder setLargeIcon(Bitmap v) {
			b.setLargeIcon(v);
			return this;
		}

		public Builder setTicker(CharSequence v) {
			b.setTicker(v);
			return this;
		}

		public Builder setWhen(long v) {
			b.setWhen(v);
			return this;
		}

		public Notification build() {
			return b.build();
		}
	}
}
