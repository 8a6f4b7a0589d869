/*
 * Wraps one physics Body and supplies the geometry for cutting it along a line. hitTest gathers
 * the points where a segment crosses the body's edges into pathPoints. evalLine and splitPoints
 * then sort the body's vertices into leftPoints and rightPoints by side of that line, and
 * splitPolygon adds the crossings to both sides and orders each by angle. The class also draws
 * bodies as filled triangles with white outlines, swings a cutting line between two angles, and
 * holds static counters and UI layout helpers that write into GameState. Most fields are static
 * and shared by every instance, so reset clears them along with GameScreen's world and object
 * lists.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BodyFigure {
  static int frameCount = 0;
  static int stepCounter = 0;

  /**
   * Denominator of the progress percentage in difficultyLevel; it must be non-zero before that
   * call, since integer division by zero throws.
   */
  static int phase = 0;
  static long lastTime = 0;
  Body body;
  /**
   * Scratch point reused by hitTest, splitPoints, splitPolygon and isClear; each call overwrites
   * it before adding it to a list.
   */
  private Point2 point;
  /**
   * Gates animate; reset sets it back to true, and animate clears it when stage 12 reaches its
   * limit.
   */
  public static boolean animating = true;
  public static int score = 0;

  /**
   * Set by loadStage as a share of screen width; length of the swinging line used by
   * updateEndPoint.
   */
  private static int radius = 0;
  /**
   * Lower and upper swing bounds in degrees, loaded per stage; currentAngle moves between them in
   * steps of 2.
   */
  private static int startAngle = 0;
  private static int endAngle = 0;
  private static int currentAngle = 0;
  public static String label = null;
  public static int tempX;
  /**
   * Fixed start of the swinging line, set by loadStage; endX and endY are recomputed from it by
   * updateEndPoint.
   */
  public static int originX;
  public static int endX;
  public static int originY;
  public static int endY;
  /**
   * drawSegment draws only while this is above zero; difficultyLevel also uses it as the progress
   * numerator.
   */
  public static int pendingFlag = 0;
  /**
   * Crossing points found by hitTest, in the order the body's edges were visited.
   */
  Vector pathPoints = new Vector();
  /**
   * Vertices on each side of the cut, filled by splitPoints and extended and angle-sorted by
   * splitPolygon.
   */
  Vector leftPoints = new Vector();
  Vector rightPoints = new Vector();
  public static double ratioA = 0.0D;
  /**
   * Ratio inputs for hitPercent; recordHit adds body area to totalCount, and reset zeroes both.
   */
  public static double correctCount = 0.0D;
  public static double totalCount = 0.0D;
  public static double ratioD = 0.0D;

  public BodyFigure() {
  }


  /**
   * With spriteId other than -1 it builds an inert "Life" body: inactive, invisible, free and with
   * friction, restitution, damping and velocity at zero. Otherwise it builds a "Body" named by the
   * pending counter, and bodyIsSolid drives fixed, active and visible together. Any exception is
   * swallowed and leaves body null.
   */
  public BodyFigure(int bodyX, int bodyY, int bodyWidth, int bodyHeight, int bodyDensity, boolean bodyIsSolid, int bodyGroup, int bodyCategory, int bodyMask, int bodyFriction, int bodyType, int spriteId) {
    try {
      Vec2[] bodyVertices = buildShape(bodyIsSolid, bodyType, bodyWidth, bodyHeight);

      if (spriteId != -1) {
        this.body = new Body("Life" + spriteId, new Piece(bodyVertices), 0.0F, (byte) 0);
        this.body.setPosition(bodyX, bodyY);
        this.body.setGroup(0);
        this.body.setCategory(0);
        this.body.setMask(0);
        this.body.setFixed(false);
        this.body.setActive(false);
        this.body.setVisible(false);
        this.body.setFriction(0.0F);
        this.body.setRestitution(0.0F);
        this.body.setDamping(0.0F);
        this.body.setVelocity(0.0F, 0.0F);
      } else {
        // The shared counter keeps names unique until reset sets it back to zero.
        this.body = new Body("Body" + GameScreen.pendingCount, new Piece(bodyVertices), bodyDensity, (byte) 0);
        GameScreen.pendingCount++;

        this.body.setPosition(bodyX, bodyY);
        this.body.setGroup(bodyGroup);
        this.body.setCategory(bodyCategory);
        this.body.setMask(bodyMask);
        this.body.setFixed(bodyIsSolid);
        this.body.setActive(bodyIsSolid);
        this.body.setVisible(bodyIsSolid);
        this.body.setFriction(bodyFriction);
        // Non-solid bodies return here and keep the Body's default restitution; only solid ones
        // get 0.1.
        if (!bodyIsSolid) {
          return;
        }

        this.body.setRestitution(0.1F);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds a fixed, active, visible body from world points. Fewer than three points leave body
   * null. Vertices are stored relative to the integer centroid and the body is placed at that
   * centroid, so its world vertices match the input up to truncation.
   */
  public BodyFigure(Vector pointsVector, float densityFloat, boolean isSolidBoolean, int groupInt, int categoryInt, int maskInt) {
    try {
      Vec2[] bodyVertices = new Vec2[pointsVector.size()];

      // Integer averages truncate: x values 0, 1, 2, 4 give 7 / 4 = 1.
      int centroidX = centroidX(pointsVector);
      int centroidY = centroidY(pointsVector);

      if (bodyVertices.length > 2) {

        // vertices relative to the centroid
        for (int i = 0; i < pointsVector.size(); i++)
          bodyVertices[i] = new Vec2(((Point2)pointsVector.elementAt(i)).x - centroidX, ((Point2)pointsVector
              .elementAt(i)).y - centroidY);
        this.body = new Body("Body" + GameScreen.pendingCount, new Piece(bodyVertices), densityFloat, (byte) 0);
        this.body.setPosition(centroidX, centroidY);
        GameScreen.pendingCount++;

        this.body.setGroup(groupInt);
        this.body.setCategory(categoryInt);
        this.body.setMask(maskInt);
        this.body.setFixed(true);
        this.body.setActive(true);
        this.body.setVisible(true);
        this.body.setRestitution(0.1F);
      }
    } catch (Exception e) {
    }
  }

  // Collects the points where the segment crosses the body's edges; returns the body name once two are found.
  public final String hitTest(Body objectBody, int lineX1, int lineY1, int lineX2, int lineY2) {
    // A pair held from an earlier call survives, so the next crossing found makes a third entry
    // and returns at once. Any other count is cleared to start a fresh search.
    if (this.pathPoints.size() != 2) {
      this.pathPoints.removeAllElements();
    }
    double intersectX = 0.0D;
    double intersectY = 0.0D;

    if (objectBody.isActive()) {
      Piece objectShape = (Piece)objectBody.getShape();
      Vec2[] shapeVertices = objectShape.getVertices(objectBody.getX(), objectBody.getY());
      for (int i = 0; i < shapeVertices.length; i++) {
        int j = (i + 1) % shapeVertices.length;
        double x1 = shapeVertices[i].x;
        double y1 = shapeVertices[i].y;
        double x2 = shapeVertices[j].x;
        double y2 = shapeVertices[j].y;

        // edge line: a1 * x + b1 * y + c1 = 0
        double a1 = y2 - y1;
        double b1 = x1 - x2;
        double c1 = x2 * y1 - x1 * y2;

        // cut line: a2 * x + b2 * y + c2 = 0
        double a2 = lineY2 - lineY1;
        double b2 = lineX1 - lineX2;
        double c2 = lineX2 * lineY1 - lineX1 * lineY2;

        // Determinant of the two line equations; zero means the edge and the cut are parallel.
        double d = a1 * b2 - a2 * b1;

        if (d != 0.0D) {
          // Cramer's rule. Edge (0,0)-(10,0) gives a1=0, b1=-10, c1=0. Cut (5,-5)-(5,5) gives
          // a2=10, b2=0, c2=-50. Then d=100, x=500/100=5 and y=0.
          intersectX = (b1 * c2 - b2 * c1) / d;
          intersectY = (a2 * c1 - a1 * c2) / d;
        } else {
          // parallel: this edge gives no crossing
          intersectY = -1.0D;
          intersectX = -1.0D;
        }

        // discard intersections outside the edge or the cut segment
        if (power(intersectX - x2, 2) + power(intersectY - y2, 2) > power(x1 - x2, 2) + power(y1 - y2, 2)) {
          intersectY = -1.0D;
          intersectX = -1.0D;
        }

        if (power(intersectX - x1, 2) + power(intersectY - y1, 2) > power(x1 - x2, 2) + power(y1 - y2, 2)) {
          intersectY = -1.0D;
          intersectX = -1.0D;
        }

        if (power(intersectX - lineX2, 2) + power(intersectY - lineY2, 2) > power(lineX1 - lineX2, 2) + power(lineY1 - lineY2, 2)) {
          intersectY = -1.0D;
          intersectX = -1.0D;
        }

        if (power(intersectX - lineX1, 2) + power(intersectY - lineY1, 2) > power(lineX1 - lineX2, 2) + power(lineY1 - lineY2, 2)) {
          intersectY = -1.0D;
          intersectX = -1.0D;
        }

        // -1 marks "no crossing"; a point is kept only when both coordinates are above -1.
        if (intersectX > -1.0D && intersectY > -1.0D) {
          // Casting truncates toward zero, so stored points can differ from the exact crossing by
          // under one unit.
          this.point = new Point2((int)intersectX, (int)intersectY);
          this.pathPoints.addElement(this.point);
          String intersectedObject = objectBody.getName();
          if (this.pathPoints.size() >= 2) {
            return intersectedObject;
          }
        }
      }
    }
    return null;
  }

  // Always squares the value; the exponent argument is ignored.
  private static double power(double itemIndex, int amount) {
    // Example: power(3, 2) multiplies 3 by itself twice from 1, giving 9.
    double product = 1.0D;
    for (int i = 0; i < 2; i++)
      product *= itemIndex;
    return product;
  }

  // Orders the points by angle around their centroid; null if fewer than three.
  private Vector sortByAngle(Vector inputVector) {
    Vector resultVector = new Vector();
    double[][] sortData = new double[inputVector.size()][2];
    double centerPointX = centroidX(inputVector);
    double centerPointY = centroidY(inputVector);

    for (int i = 0; i < inputVector.size(); i++) {
      // Angle of each point around the integer centroid, paired in column 1 with its original
      // index so the points can be rebuilt after sorting.
      sortData[i][0] = MathUtil.atan2(((Point2)inputVector.elementAt(i)).y - centerPointY, ((Point2)inputVector
          .elementAt(i)).x - centerPointX);
      sortData[i][1] = i;
    }

    int k;
    // Bubble sort into ascending angle, swapping the index together with the angle.
    for (k = 0; k < inputVector.size() - 1; k++) {

      double temp1 = 0.0D;
      double temp0 = 0.0D;
      for (int p = 0; p < inputVector.size() - 1 - k; p++) {
        if (sortData[p][0] > sortData[p + 1][0]) {
          temp1 = sortData[p][0];
          temp0 = sortData[p][1];

          sortData[p][0] = sortData[p + 1][0];
          sortData[p][1] = sortData[p + 1][1];

          sortData[p + 1][0] = temp1;
          sortData[p + 1][1] = temp0;
        }
      }
    }

    for (k = 0; k < inputVector.size(); k++)
      resultVector.addElement(inputVector.elementAt((int)sortData[k][1]));
    // The sorted list is dropped when it has under three points; splitPolygon then stores null in
    // the side list.
    if (resultVector.size() < 3)
      return null;
    return resultVector;
  }

  /**
   * Returns 0 for a vertical pair rather than dividing by zero: (2,1)-(2,9) gives 0, while
   * (0,0)-(4,2) gives 0.5.
   */
  public static double slope(int x1, int y1, int x2, int y2) {
    double denominator = (x2 - x1);
    double numerator = (y2 - y1);
    double result = (denominator == 0.0D) ? 0.0D : (numerator / denominator);
    return result;
  }

  /**
   * The argument x serves as a slope. Each pass overwrites result, so only the last even-indexed
   * path point counts; with two points that is point 0. Point (4,10) with 2 gives 10 - 8 = 2, the
   * line's y-intercept. Empty pathPoints give 0.
   */
  public final double evalLine(double x) {
    double result = 0.0D;
    for (int i = 0; i < this.pathPoints.size(); i += 2)
      result = ((Point2)this.pathPoints.elementAt(i)).y - x * ((Point2)this.pathPoints.elementAt(i)).x;
    return result;
  }

  /**
   * Vertices are appended without clearing the lists. Each vertex goes left when y - slope*x is
   * below the intercept, otherwise right. With slope 0 and intercept 5, (3,2) goes left and (3,7)
   * goes right.
   */
  public final void splitPoints(double slope, Body bodyToSplit, double yIntercept) {
    Piece bodyShape = (Piece)bodyToSplit.getShape();
    Vec2[] bodyVertices = bodyShape.getVertices(bodyToSplit.getX(), bodyToSplit.getY());
    for (int i = 0; i < bodyVertices.length; i++) {

      if (bodyVertices[i].y - slope * bodyVertices[i].x < yIntercept) {
        this.point = new Point2((int)bodyVertices[i].x, (int)bodyVertices[i].y);
        this.leftPoints.addElement(this.point); continue;
      }
      this.point = new Point2((int)bodyVertices[i].x, (int)bodyVertices[i].y);
      this.rightPoints.addElement(this.point);
    }
  }

  /**
   * The same Point2 object for each crossing is added to both sides, so both polygons share the
   * cut edge. Each side is then re-sorted by angle, and a side with under three points becomes
   * null.
   */
  public final void splitPolygon() {
    for (int i = 0; i < this.pathPoints.size(); i++) {
      this.point = new Point2(((Point2)this.pathPoints.elementAt(i)).x, ((Point2)this.pathPoints.
          elementAt(i)).y);
      this.rightPoints.addElement(this.point);
      this.leftPoints.addElement(this.point);
    }
    this.rightPoints = sortByAngle(this.rightPoints);
    this.leftPoints = sortByAngle(this.leftPoints);
  }

  /**
   * Solid bodies are filled from triangles of consecutive vertex triples and then outlined edge by
   * edge in white. Non-solid bodies named "Body" are filled with triangles around each vertex. Any
   * exception, including a null body, ends drawing silently.
   */
  public final void drawBody(Graphics g) {
    try {
      if (this.body.getShape() == (Piece)this.body.getShape()) {

        Piece p = (Piece)this.body.getShape();
        Vector pointsVector = new Vector();
        Vec2[] bodyVertices = p.getVertices(this.body.getX(), this.body.getY());

        g.setColor(this.body.getRed(), this.body.getGreen(), this.body.getBlue());
        // For four vertices this fills (0,1,2), (1,2,3) and (2,3,0).
        for (int i = 0; i < bodyVertices.length - 1; i++) {

          if (this.body.isSolid()) {
            int pX = (int)(0.5F + bodyVertices[i].x);
            int pY = (int)(0.5F + bodyVertices[i].y);
            int pX1 = (int)(0.5F + bodyVertices[i + 1].x);
            int pY1 = (int)(0.5F + bodyVertices[i + 1].y);
            int pX2;
            int pY2;
            // Index i+2 runs past the end on the last pass; the caught exception wraps to vertex
            // 0.
            try {
              pX2 = (int)(0.5F + bodyVertices[i + 2].x);
              pY2 = (int)(0.5F + bodyVertices[i + 2].y);
            } catch (Exception ex) {
              pX2 = (int)(0.5F + bodyVertices[0].x);
              pY2 = (int)(0.5F + bodyVertices[0].y);
            }
            g.fillTriangle(pX, pY, pX1, pY1, pX2, pY2);
          }
        }

        // Shapes with more than four vertices get extra triangles (j, j+2, last). With five
        // vertices the first is (0,2,4), covering what the consecutive triples miss.
        if (bodyVertices.length > 4) {

          for (int j = 0; j < bodyVertices.length - 2; j++) {

            if (this.body.isSolid()) {
              int pX = (int)(0.5F + bodyVertices[j].x);
              int pY = (int)(0.5F + bodyVertices[j].y);
              int pX1 = (int)(0.5F + bodyVertices[j + 2].x);
              int pY1 = (int)(0.5F + bodyVertices[j + 2].y);
              int pX2;
              int pY2;
              try {
                pX2 = (int)(0.5F + bodyVertices[bodyVertices.length - 1].x);
                pY2 = (int)(0.5F + bodyVertices[bodyVertices.length - 1].y);
              } catch (Exception ex) {
                pX2 = (int)(0.5F + bodyVertices[0].x);
                pY2 = (int)(0.5F + bodyVertices[0].y);
              }

              g.fillTriangle(pX, pY, pX1, pY1, pX2, pY2);
            }
          }
        }
        // Starting prevIdx at the last vertex makes the first edge the closing one, from the last
        // vertex to vertex 0.
        int prevIdx = bodyVertices.length - 1;
        for (int curIdx = 0; curIdx < bodyVertices.length; curIdx++) {

          if (this.body.isSolid()) {
            // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel.
            int x0 = (int)(0.5F + bodyVertices[curIdx].x);
            int y0 = (int)(0.5F + bodyVertices[curIdx].y);
            int x1 = (int)(0.5F + bodyVertices[prevIdx].x);
            int y1 = (int)(0.5F + bodyVertices[prevIdx].y);
            // The colour stays white for the rest of this pass, so later fills in the loop also
            // use white.
            g.setColor(255, 255, 255);
            drawQuad(g, x0, y0, x1, y1);
          }

          // Non-solid bodies skip the white outline, so these fills keep the body's own colour set
          // above.
          if (!this.body.isSolid() && this.body.getName().startsWith("Body"))
          {
            g.fillTriangle((int)bodyVertices[curIdx].x, (int)bodyVertices[curIdx].y, (int)bodyVertices[prevIdx].x, (int)bodyVertices[prevIdx].y, (int)bodyVertices[(curIdx + 1) % bodyVertices.length].x, (int)bodyVertices[(curIdx + 1) % bodyVertices.length].y);
          }

          // The image is drawn at vertex 0 with anchor 0 on every pass of the loop, so each pass
          // draws it in the same place.
          if (this.body.getName().startsWith("Life") && GameState.stage != 12) {
            g.drawImage(GameScreen.knifeImage, (int)bodyVertices[0].x, (int)bodyVertices[0].y, 0);
          }
          prevIdx = curIdx;
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * The colour is set to white even when nothing is drawn.
   */
  public final void drawSegment(Graphics g, int x0, int y0, int x1, int y1) {
    g.setColor(255, 255, 255);
    if (pendingFlag > 0) {
      drawQuad(g, x0, y0, x1, y1);
    }
  }

  // True when neither end point lies inside the body.
  public final boolean isClear(Body bodyA, int x0, int y0, int x1, int y1) {
    // An inactive body leaves both flags at 0, so the method returns true.
    int firstPointInside = 0;
    int secondPointInside = 0;
    if (bodyA.isActive()) {
      Vector pointsVector = new Vector();
      Piece bodyOnePolygon = (Piece)bodyA.getShape();
      Vec2[] bodyVertices = bodyOnePolygon.getVertices(bodyA.getX(), bodyA.getY());
      for (int i = 0; i < bodyVertices.length; i++) {
        this.point = new Point2((int)bodyVertices[i].x, (int)bodyVertices[i].y);
        pointsVector.addElement(this.point);
      }

      firstPointInside = pointInside(pointsVector, x0, y0);
      secondPointInside = pointInside(pointsVector, x1, y1);
    }

    return (firstPointInside != 1 && secondPointInside != 1);
  }

  // Even-odd ray casting test; returns 1 when the point is inside the polygon.
  private static int pointInside(Vector vector, int x, int y) {
    int firstPointInside = 0;
    int i = 0;
    int j = vector.size() - 1;
    while (i < vector.size()) {
      // The half-open test (lower end inclusive, upper exclusive) counts a vertex lying on the ray
      // once. The crossing x uses integer division, so it truncates.
      if (((((Point2)vector.elementAt(i)).y <= y && y < ((Point2)vector.elementAt(j)).y) || ((
        (Point2)vector.elementAt(j)).y <= y && y < ((Point2)vector.elementAt(i)).y)) && x < (((Point2)vector
        .elementAt(j)).x - ((Point2)vector.elementAt(i)).x) * (y - ((Point2)vector
        .elementAt(i)).y) / (((Point2)vector.elementAt(j)).y - ((Point2)vector
        .elementAt(i)).y) + ((Point2)vector.elementAt(i)).x)
      {

        if (firstPointInside == 0) {
          firstPointInside = 1;
        } else {
          firstPointInside = 0;
        }
      }
      // j trails i, so every edge (j, i) is visited, beginning with the closing edge from the last
      // point to the first. An empty vector returns 0.
      j = i++;
    }
    return firstPointInside;
  }

  /**
   * Integer average of the x values, truncated; an empty vector returns 0 instead of dividing by
   * zero.
   */
  private static int centroidX(Vector vector) {
    int Result = 0;

    for (int m = 0; m < vector.size(); m++)
      Result += ((Point2)vector.elementAt(m)).x;
    if (vector.size() > 0) {
      Result /= vector.size();
    }
    return Result;
  }

  /**
   * Same as centroidX for y.
   */
  private static int centroidY(Vector vector) {
    int Result = 0;

    for (int m = 0; m < vector.size(); m++)
      Result += ((Point2)vector.elementAt(m)).y;
    if (vector.size() > 0)
      Result /= vector.size();
    return Result;
  }

  /**
   * Example: 30 correct out of 120 total gives 25.0. A zero total returns 0 rather than dividing.
   */
  public static double hitPercent() {
    if (totalCount != 0.0D) {
      double percentage = correctCount * 100.0D / totalCount;
      return percentage;
    }
    return 0.0D;
  }

  /**
   * Integer result, truncated. number 50 with percent 240 gives 120. loadStage passes the screen
   * size as percent, which gives the same product.
   */
  public static int percentOf(int number, int percent) {
    int result = percent * number / 100;

    return result;
  }

  // Rectangle by default; solid bodies of type 3, 5 or 6 get a triangle, pentagon or hexagon.
  private static Vec2[] buildShape(boolean bodyIsSolid, int bodyType, int bodyWidth, int bodyHeight) {
    Vec2[] bodyVertices = null;
    try {

      bodyVertices = new Vec2[4];
      // Halving uses integer division, so an odd width of 7 gives x from -3 to 3.
      bodyVertices[0] = new Vec2(-bodyWidth / 2, -bodyHeight / 2);
      bodyVertices[1] = new Vec2(bodyWidth / 2, -bodyHeight / 2);
      bodyVertices[2] = new Vec2(bodyWidth / 2, bodyHeight / 2);
      bodyVertices[3] = new Vec2(-bodyWidth / 2, bodyHeight / 2);

      // Each later check replaces the default rectangle. The types are distinct, so at most one
      // applies, and non-solid bodies always keep the rectangle.
      if (bodyIsSolid && bodyType == 3) {
        bodyVertices = new Vec2[3];
        bodyVertices[0] = new Vec2(0.0F, -bodyHeight / 2.5F);
        bodyVertices[1] = new Vec2(bodyWidth / 2, bodyHeight / 3.5F);
        bodyVertices[2] = new Vec2(-bodyWidth / 2, bodyHeight / 3.5F);
      }

      if (bodyIsSolid && bodyType == 5) {
        bodyVertices = new Vec2[5];
        bodyVertices[0] = new Vec2(0.0F, -bodyHeight / 3.2F);
        bodyVertices[1] = new Vec2(bodyWidth / 2.3F, 0.0F);
        bodyVertices[2] = new Vec2(bodyWidth / 4.5F, bodyHeight / 3);
        bodyVertices[3] = new Vec2(-bodyWidth / 4.5F, bodyHeight / 3);
        bodyVertices[4] = new Vec2(-bodyWidth / 2.3F, 0.0F);
      }

      if (bodyIsSolid && bodyType == 6) {
        bodyVertices = new Vec2[6];
        bodyVertices[0] = new Vec2(-bodyWidth / 4, -bodyHeight / 3);
        bodyVertices[1] = new Vec2(bodyWidth / 4, -bodyHeight / 3);
        bodyVertices[2] = new Vec2(bodyWidth / 1.9F, 0.0F);
        bodyVertices[3] = new Vec2(bodyWidth / 3.6F, bodyHeight / 3);
        bodyVertices[4] = new Vec2(-bodyWidth / 3.6F, bodyHeight / 3);
        bodyVertices[5] = new Vec2(-bodyWidth / 1.9F, 0.0F);
      }
    } catch (Exception exception) {
    }
    return bodyVertices;
  }

  /**
   * Clears the static counters and scores, GameScreen's effects, objects and world, and
   * GameState's hits and solved flag, and drops this body. pathPoints, leftPoints and rightPoints
   * are not touched here.
   */
  public final void reset() {
    GameScreen.pendingCount = 0;
    this.body = null;
    stepCounter = 0;
    GameScreen.effects.removeAllElements();
    GameScreen.objects.removeAllElements();
    GameScreen.world.clear();
    pendingFlag = 0;
    stepCounter = 0;
    endY = 0;
    originY = 0;
    endX = 0;
    originX = 0;
    animating = true;
    score = 0;
    totalCount = 0.0D;
    correctCount = 0.0D;
    ratioA = 0.0D;
    ratioD = 0.0D;
    stepCounter = 0;
    GameState.hits = 0;
    GameState.solved = false;
  }

  /**
   * Example: 90 gives about 1.5708.
   */
  private static double degToRad(int deg) {
    double rad = deg * 3.1415926D / 180.0D;
    return rad;
  }

  /**
   * Sine drives x and cosine drives y, so angle 0 points along +y and 90 along +x. With origin
   * (100,50), radius 40 and angle 90, the end is (140,50).
   */
  private void updateEndPoint(int angle) {
    endX = (int)(originX + Math.sin(degToRad(angle)) * radius);
    endY = (int)(originY + Math.cos(degToRad(angle)) * radius);
  }

  /**
   * levelData[i][j] holds x and y as screen percentages, a radius as a percentage of width, and
   * the start and end angles. x = 50 on a 240-wide screen gives originX 120.
   */
  public final void loadStage(int i, int j) {
    originX = percentOf(GameState.levelData[i][j][0], GameScreen.screenWidth);
    originY = percentOf(GameState.levelData[i][j][1], GameScreen.screenHeight);
    int radiusPercent = GameState.levelData[i][j][2];
    radius = GameScreen.screenWidth * radiusPercent / 100;
    startAngle = GameState.levelData[i][j][3];
    endAngle = GameState.levelData[i][j][4];
    currentAngle = startAngle;
  }

  // Swings the line back and forth between the start and end angles.
  public final void animate(Graphics g) {
    if (animating) {
      switch (GameState.animStep) {

        case 1:
          if (currentAngle >= startAngle) {
            updateEndPoint(currentAngle);
            currentAngle -= 2;
            // Stage 12 stops the swing once the angle reaches GameState.minRadius and marks the
            // game finished.
            if (GameState.stage == 12 &&
              currentAngle <= GameState.minRadius) {
              GameState.finished = true;
              animating = false;
              GameState.animStep = 2;
            }
            try { Thread.sleep(10L); } catch (Exception ex) {}

            break;
          }

          GameState.animStep = 2;
          break;

        case 2:
          if (currentAngle <= endAngle) {
            updateEndPoint(currentAngle);
            currentAngle += 2;
            try { Thread.sleep(10L); } catch (Exception ex) {}
            break;
          }
          GameState.animStep = 1;
          break;
      }

      // Drawn every call while animating, even on a call that only changed the step.
      drawQuad(g, originX, originY, endX, endY);
    }
  }

  // Draws a thick line as two triangles offset perpendicular to the segment.
  private static void drawQuad(Graphics g, double x0, double y0, double x1, double y1) {
    if (x1 - x0 != 0.0D) {
      double angle = MathUtil.atan((y0 - y1) / (x0 - x1));
      GameState.offsetY = Math.sin(Math.toRadians(90.0D + Math.toDegrees(angle))) * GameState.halfWidth;
      GameState.offsetX = Math.cos(Math.toRadians(90.0D + Math.toDegrees(angle))) * GameState.halfWidth;
    } else {
      GameState.offsetX = GameState.halfWidth;
      GameState.offsetY = 0.0D;
    }
    double pX0Up = 0.0D + x0 * GameState.scaleX + GameState.offsetX;
    double pX0Down = 0.0D + x0 * GameState.scaleX - GameState.offsetX;
    double pY0Up = 0.0D + y0 * GameState.scaleY + GameState.offsetY;
    double pY0Down = 0.0D + y0 * GameState.scaleY - GameState.offsetY;

    double pX1Up = 0.0D + x1 * GameState.scaleX + GameState.offsetX;
    double pX1Down = 0.0D + x1 * GameState.scaleX - GameState.offsetX;
    double pY1Up = 0.0D + y1 * GameState.scaleY + GameState.offsetY;
    double pY1Down = 0.0D + y1 * GameState.scaleY - GameState.offsetY;

    // The two triangles (0Up, 1Up, 1Down) and (1Down, 0Down, 0Up) together cover the band between
    // the offset lines.
    g.fillTriangle((int)pX0Up, (int)pY0Up, (int)pX1Up, (int)pY1Up, (int)pX1Down, (int)pY1Down);
    g.fillTriangle((int)pX1Down, (int)pY1Down, (int)pX0Down, (int)pY0Down, (int)pX0Up, (int)pY0Up);
  }

  /**
   * Flags are only ever set here, with one exception: when both arguments are true, flagTwo is
   * cleared and only flagOne stays set.
   */
  public static void setFlags(boolean flagOne, boolean flagTwo) {
    if (flagOne) {
      GameState.flagOne = true;
    }
    if (flagTwo) {
      GameState.flagTwo = true;
    }
    if (flagTwo && flagOne) {
      GameState.flagOne = true;
      GameState.flagTwo = false;
    }
  }

  /**
   * Adds the body's area to totalCount only when condition is true and the three values equal
   * these constants exactly; any other call has no effect.
   */
  public final void recordHit(boolean condition, double x, double startPos, double rayStart) {
    if (condition && x == 0.0D && startPos == 166.0D && rayStart == 27.0D) {
      Piece bodyShape = (Piece)this.body.getShape();
      totalCount += bodyShape.getArea();
    }
  }

  /**
   * Integer percentage of pendingFlag over phase. Below 33 gives 1, 33 to 65 gives 2, and anything
   * else, including 66 and above, gives 3. pendingFlag 2 with phase 5 gives 40, which is level 2.
   */
  public static int difficultyLevel() {
    int difficultyLevel = 0;
    int levelProgress = pendingFlag * 100 / phase;

    if (levelProgress >= 0 && levelProgress < 33) {
      difficultyLevel = 1;
    } else if (levelProgress >= 33 && levelProgress < 66) {
      difficultyLevel = 2;
    } else {
      difficultyLevel = 3;
    }
    return difficultyLevel;
  }

  /**
   * Codes 1 and 2 move the cursor back, wrapping from 0 to cursorMax. Codes 5 and 6 move it
   * forward, wrapping from cursorMax to 0. Codes 8 and 53 end the screen, and other codes are
   * ignored.
   */
  static void handleKey(int keyCode) {
    switch (keyCode) {

      case 2:
        if (GameState.cursor > 0) {
          GameState.cursor--;
        } else {
          GameState.cursor = GameState.cursorMax;
        }
        break;

      case 5:
        if (GameState.cursor < GameState.cursorMax) {
          GameState.cursor++;
        } else {
          GameState.cursor = 0;
        }
        break;

      case 6:
        if (GameState.cursor < GameState.cursorMax) {
          GameState.cursor++;
        } else {
          GameState.cursor = 0;
        }
        break;

      case 1:
        if (GameState.cursor > 0) {
          GameState.cursor--;
        } else {
          GameState.cursor = GameState.cursorMax;
        }
        break;

      case 8:
      case 53:
        GameState.finished = true;
        break;
    }
  }
  /**
   * rect is {x, y, width, height}, and all comparisons are strict, so border points are outside.
   * For {10,10,20,20}, (10,15) is false and (11,15) is true.
   */
  public static boolean inRect(int x, int y, int[] rect) {
    if (x > rect[0] && x < rect[0] + rect[2] && y > rect[1] && y < rect[1] + rect[3])
    {

      return true; }
    return false;
  }

  /**
   * Three softkey-sized rectangles inset by margin from the bottom edge: the first at the left,
   * the second and third both at the same bottom-right spot.
   */
  public static void initButtons() {
    GameState.buttonRects = new int[][] { { GameState.margin, GameScreen.screenHeight - (GameScreen.softKeyBg.getHeight() + GameState.margin), GameScreen.softKeyBg.getWidth(), GameScreen.softKeyBg.getHeight() }, { GameScreen.screenWidth - (GameScreen.softKeyBg

          .getWidth() + GameState.margin), GameScreen.screenHeight - (GameScreen.softKeyBg
          .getHeight() + GameState.margin), GameScreen.softKeyBg.getWidth(), GameScreen.softKeyBg.getHeight() }, { GameScreen.screenWidth - (GameScreen.softKeyBg

          .getWidth() + GameState.margin), GameScreen.screenHeight - (GameScreen.softKeyBg
          .getHeight() + GameState.margin), GameScreen.softKeyBg.getWidth(), GameScreen.softKeyBg.getHeight() } };
  }

  /**
   * Lays out 12 cells in 4 rows of 3. x is at 15, 43 and 71 percent of width, and y at 22, 40, 58
   * and 76 percent of height. Two slider-sized side buttons are then centred vertically at the
   * left and right margins.
   */
  static void initLayout() {
    GameState.cellPositions = new int[12][2];
    int cellIndex = 0;
    int drawX = 15;
    int drawY = 22;

    int col;
    for (int row = 0; row < 4; row++) {
      for (col = 0; col < 3; col++) {

        GameState.cellPositions[cellIndex][0] = drawX * GameScreen.screenWidth / 100;
        GameState.cellPositions[cellIndex][1] = drawY * GameScreen.screenHeight / 100;
        drawX += 28;
        cellIndex++;
      }

      drawX = 15;
      drawY += 18;
    }

    GameState.sideButtons = new int[][] { { GameState.margin, (GameScreen.screenHeight - GameScreen.sliderImage.getHeight()) / 2, GameScreen.sliderImage

          .getWidth(), GameScreen.sliderImage.getHeight() }, { GameScreen.screenWidth - (GameScreen.sliderImage
          .getWidth() + GameState.margin), (GameScreen.screenHeight - GameScreen.sliderImage.getHeight()) / 2, GameScreen.sliderImage
          .getWidth(), GameScreen.sliderImage.getHeight() } };
  }

  /**
   * With flagOne set, help stays hidden; otherwise help is shown and the first shown, unlock and
   * cleared flags are set.
   */
  static void resumeState() {
    if (GameState.flagOne) {
      GameState.showHelp = false;
    } else {
      GameState.showHelp = true;
      GameState.shownFlags[0] = true;
      GameState.unlockFlags[0] = true;
      GameState.clearedFlags[0] = true;
    }
  }

  /**
   * Sums saved scores for levels 0 to target-1; a target of 0 or less returns 0.
   */
  static int sumFrames(int count, int target) {
    int sum = 0;
    for (int i = 0; i < target; i++) {
      sum += SaveData.getLevelScore(i);
    }
    return sum;
  }

  /**
   * Truncated shape area, with no density factor applied.
   */
  static int bodyMass(Body body) {
    Piece shape = (Piece)body.getShape();
    int mass = (int)shape.getArea();
    return mass;
  }

  // Shoelace formula.
  static int polygonArea(Vector points) {
    int area = 0;
    int j = points.size() - 1;
    for (int i = 0; i < points.size(); i++) {
      // Each term (xj + xi)(yj - yi) adds to twice the signed area. For the square (0,0), (2,0),
      // (2,2), (0,2) the sum is -8, and negating and halving gives 4. The reverse order gives -4.
      area += (((Point2)points.elementAt(j)).x + ((Point2)points
        .elementAt(i)).x) * (((Point2)points
        .elementAt(j)).y - ((Point2)points.elementAt(i)).y);
      j = i;
    }

    // Halving uses integer division, so an odd doubled area is truncated.
    area = -area / 2;
    return area;
  }

  /**
   * Integer share of totalValue: x 30 with totalValue 120 gives 25. A totalValue of 0 would throw.
   */
  static int percentToValue(int x) {
    int result = x * 100 / GameState.totalValue;
    return result;
  }

  /**
   * baseValue 200 with x 25 gives 50, truncated by integer division.
   */
  static int scaleToMax(int x) {
    int result = GameState.baseValue * x / 100;
    return result;
  }
}
