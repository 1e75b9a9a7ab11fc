/*
 * Plays a looping animation by decoding one image per draw call and leaving the frame list of
 * AnimationDrawable unused. Frames come either from the bundled w_animation assets or from a
 * filesystem folder, chosen by path. setFolderPath must run first: it fills and sorts the name
 * list, and draw does nothing while that list is null. Each draw decodes the frame at current,
 * scales it to reqWidth by reqHeight, draws it at the origin and advances current, wrapping to 0.
 * So the frame rate follows how often the drawable is redrawn.
 */
package velleza.islamaallahwatch.quranwatchface;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class IslamicAnimationDrawable extends AnimationDrawable {
   /**
    * Frame names, sorted; in asset mode only their count is used.
    */
   public String[] list;
   /**
    * The literal "assets" selects bundled assets; any other value is read as a directory path.
    */
   public String path;
   public final Context context;
   
   /**
    * Index of the next frame to draw, from 0 up to list.length - 1.
    */
   public int current;
   
   public int reqHeight;
   
   public int reqWidth;
   
   @Override
   public final void addFrame(Drawable frame, int duration) {
      Intrinsics.checkNotNullParameter(frame, "frame");
      super.addFrame(frame, duration);
   }

   @Override
   public final void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      if(this.list != null) {
         try {
            Bitmap drawnBitmap;
            if(Intrinsics.areEqual(this.path, "assets")) {
               AssetManager assetManager = this.context.getAssets();
               int frameIndex = this.current;
               // Asset frames are numbered with at least three digits.
               Object frameNumber = frameIndex < 10 ? "00" + frameIndex : (frameIndex < 100 ? "0" + frameIndex : Integer.valueOf(frameIndex));
               InputStream frameStream = assetManager.open("w_animation/Comp 4_" + frameNumber + ".webp");
               Bitmap decoded = BitmapFactory.decodeStream(frameStream);
               frameStream.close();
               // A frame that fails to decode is replaced by the apply drawable, so the animation
               // keeps running.
               if(decoded == null) {
                  Resources resources = this.context.getResources();
                  decoded = BitmapFactory.decodeResource(resources, R.drawable.apply);
               }
               Intrinsics.checkNotNull(decoded);
               Bitmap scaled = Bitmap.createScaledBitmap(decoded, this.reqWidth, this.reqHeight, true);
               canvas.drawBitmap(scaled, 0.0f, 0.0f, null);
               int next = this.current + 1;
               this.current = next;
               String[] names = this.list;
               Intrinsics.checkNotNull(names);
               // With 3 names, drawing frame 2 makes next 3, which wraps back to 0.
               if(next == names.length) {
                  this.current = 0;
               }
               drawnBitmap = scaled;
            }
            else {
               String folder = this.path;
               String[] names = this.list;
               Intrinsics.checkNotNull(names);
               // In folder mode the file name comes from the sorted list, so frame order is
               // alphabetical.
               Bitmap decoded = BitmapFactory.decodeFile(folder + "/" + names[this.current]);
               if(decoded == null) {
                  Resources resources = this.context.getResources();
                  decoded = BitmapFactory.decodeResource(resources, R.drawable.apply);
               }
               Intrinsics.checkNotNull(decoded);
               Bitmap scaled = Bitmap.createScaledBitmap(decoded, this.reqWidth, this.reqHeight, true);
               canvas.drawBitmap(scaled, 0.0f, 0.0f, null);
               int next = this.current + 1;
               this.current = next;
               String[] currentNames = this.list;
               Intrinsics.checkNotNull(currentNames);
               if(next == currentNames.length) {
                  this.current = 0;
               }
               drawnBitmap = scaled;
            }
            // A new scaled bitmap is made on every draw, so it is recycled once drawn.
            drawnBitmap.recycle();
            return;
         }
         catch(IOException e) {
            e.printStackTrace();
            return;
         }
      }
   }

   /**
    * Restarts at frame 0. A path that is not a readable directory leaves names null, and
    * checkNotNull then throws.
    */
   public final void setFolderPath(String path) throws IOException {
      this.path = path;
      File file = new File(path);
      this.current = 0;
      String[] names = null;
      if(Intrinsics.areEqual(path, "assets")) {
         AssetManager assetManager = this.context.getAssets();
         names = assetManager.list("w_animation");
      }
      else {
         names = file.list();
      }
      this.list = names;
      Intrinsics.checkNotNull(names);
      if(names.length > 1) {
         Arrays.sort(names);
      }
      // Requests a redraw so the first frame of the new source appears.
      this.invalidateSelf();
   }

   @Override  // android.graphics.drawable.AnimationDrawable
   public final void start() {
      super.start();
   }

   /**
    * Sets a 300 by 300 frame size and makes the animation loop.
    */
   public IslamicAnimationDrawable(IslamicWatchFace context) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.current = 0;
      this.reqWidth = 300;
      this.reqHeight = 300;
      this.setOneShot(false);
   }
}
