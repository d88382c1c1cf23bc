/*
 * Encodes touch gestures into short byte packets and hands each one to the send function. Each
 * packet starts with a type byte: 1 for an absolute position, 2 for a pan delta, 3 for a click
 * with button, pressed flag, click count and held modifiers, and 4 for a scroll. Their 16-bit values go
 * out high byte first. reset ends a drag, scroll or fling in progress by sending closing packets,
 * then clears the pointers and state. rebase derives the midpoint and distance of the
 * first two tracked pointers.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class TouchGestureEncoder {
   public double centerY;
   public double lastTapX;
   public double lastTapY;
   public double lastMove;
   public int taps;
   public int maxPointers;
   public Function1<byte[], Unit> send = new UnaryCallback(6);
   /**
    * Replaceable callbacks: send receives every encoded packet, and toPicture turns raw
    * x, y into a Pair of fractions that moveTo clamps to 0..1.
    */
   public Function2<Double, Double, Pair<Double, Double>> toPicture = new BinaryCallback(16);
   public Function1<Boolean, Unit> onActive = new UnaryCallback(7);
   public Function5<Double, Double, Double, Double, Double, Unit> onPinch = new PanHandlerCallback(3);
   public Function0<Unit> onLongPress = new StateHandlerCallback(13);
   public boolean flinging;
   public int held;
   public final double slop = 8.0;
   public double halfDensity = 1.0;
   public double spread;
   public final double holdDelay = 0.28;
   /**
    * LinkedHashMap keeps insertion order, which decides which two pointers rebase uses.
    */
   public final LinkedHashMap<Integer, Pointer> pointers = new LinkedHashMap();
   public double velocityY;
   public double lastTapTime = -1.0;
   public double flingX;
   public boolean direct;
   public double velocityX;
   public TouchState state;
   public double centerX;
   public double flingY;

   public TouchGestureEncoder() {
      this.state = TouchState.NONE;
   }

   /**
    * Packet layout: 3, button, pressed as 1 or 0, clicks, held; ByteArrayOutputStream.write
    * keeps only the low 8 bits of each int.
    */
   public final void click(int button, int clicks, boolean pressed) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(3);
      stream.write(button);
      stream.write(pressed ? 1 : 0);
      stream.write(clicks);
      stream.write(this.held);
      byte[] bytes = stream.toByteArray();
      this.send.invoke(bytes);
   }

   public final void reset() {
      // A drag in progress is closed with button 0, one click, released.
      if (this.state == TouchState.DRAGGING) {
         this.click(0, 1, false);
      }

      // Closing packets carry zero deltas, with type 4 for an active scroll and 11 for a fling.
      if (this.state == TouchState.SCROLLING) {
         this.sendFrame(4, 0.0, 0.0);
      }

      if (this.flinging) {
         this.sendFrame(11, 0.0, 0.0);
      }

      this.flinging = false;
      this.pointers.clear();
      this.state = TouchState.NONE;
      // onActive receives false only after all state is cleared.
      this.onActive.invoke(Boolean.FALSE);
   }

   public final void rebase() {
      List<Pointer> list = CollectionsKt.toList(this.pointers.values());
      // With fewer than two pointers, the previous center and span stay unchanged.
      if (list.size() >= 2) {
         Pointer first = list.get(0);
         Pointer second = list.get(1);
         // e.g. pointers at (0,0) and (6,8) give center (3,4) and span 10.
         this.centerX = (first.x + second.x) / 2.0;
         this.centerY = (first.y + second.y) / 2.0;
         this.spread = Math.hypot(first.x - second.x, first.y - second.y);
      }

   }

   public final void moveTo(double x, double y) {
      // The mapper's fractions are scaled to 0..65535; e.g. 0.5 gives 32767.5 before rounding.
      Pair<Double, Double> mapped = this.toPicture.invoke(x, y);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(1);
      // Normalized coordinates scaled to 16 bits, high byte first
      int mappedX = MathKt.roundToInt(RangesKt.coerceIn(mapped.getFirst() * 65535.0, 0.0, 65535.0));
      stream.write(mappedX >> 8);
      stream.write(mappedX);
      int mappedY = MathKt.roundToInt(RangesKt.coerceIn(mapped.getSecond() * 65535.0, 0.0, 65535.0));
      stream.write(mappedY >> 8);
      stream.write(mappedY);
      byte[] bytes = stream.toByteArray();
      this.send.invoke(bytes);
   }

   public final void moveBy(double dx, double dy, double interval) {
      // Speed is distance per interval; e.g. dx 3, dy 4 and interval 0.01 give 500, then (500 −
      // 40)/900 ≈ 0.511, so the factor is about 1.87 at scale 1.
      double scale = this.halfDensity;
      // Speed-dependent acceleration between 0.9x and 2.8x
      double factor = (RangesKt.coerceIn((Math.hypot(dx, dy) / interval - 40.0) / 900.0, 0.0, 1.0) * 1.9 + 0.9) * scale;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(2);
      // Deltas are scaled by 8, clamped to ±32000 to fit a signed 16-bit value, and masked so
      // negatives go out as two's complement, e.g. −1 becomes 0xffff.
      int encodedX = MathKt.roundToInt(RangesKt.coerceIn(dx * factor * 8.0, -32000.0, 32000.0)) & 0xffff;
      stream.write(encodedX >> 8);
      stream.write(encodedX);
      int encodedY = MathKt.roundToInt(RangesKt.coerceIn(dy * factor * 8.0, -32000.0, 32000.0)) & 0xffff;
      stream.write(encodedY >> 8);
      stream.write(encodedY);
      byte[] bytes = stream.toByteArray();
      this.send.invoke(bytes);
   }

   public final void sendFrame(int type, double dx, double dy) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      stream.write(4);
      // Uses the same 16-bit encoding as moveBy but without acceleration, and the type byte comes
      // last.
      int encodedX = MathKt.roundToInt(RangesKt.coerceIn(dx * 8.0, -32000.0, 32000.0)) & 0xffff;
      stream.write(encodedX >> 8);
      stream.write(encodedX);
      int encodedY = MathKt.roundToInt(RangesKt.coerceIn(dy * 8.0, -32000.0, 32000.0)) & 0xffff;
      stream.write(encodedY >> 8);
      stream.write(encodedY);
      stream.write(type);
      byte[] bytes = stream.toByteArray();
      this.send.invoke(bytes);
   }
}
