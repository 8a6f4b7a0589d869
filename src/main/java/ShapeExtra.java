/*
 * Builds the polygon bodies a player slices and holds the static state of one slicing round. The
 * constructors turn a shape code, or a list of points, into vertices around the origin and wrap
 * them in a Body. For a slice, pointOfIntersection collects the crossings of a line with a body
 * into pnt. findAllConstant splits the body's vertices into tempUp and tempDown by side of that
 * line, and temp_addElement_Sort adds the crossings to both halves and orders each by angle. The
 * other methods draw bodies and the swinging aim line, work out areas, ratings and button layouts,
 * and clearAll resets the static state.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ShapeExtra
{
	/**
	 * These counters are static, so every instance shares them; clearAll sets counter back to 0.
	 */
	static int star=0,counter=0;
	/**
	 * totalSlice is the divisor in getStar, so it must be nonzero before that call.
	 */
	static int totalSlice=0,kc=0;
	static long startTime=0;
	/**
	 * Stays null if an exception is thrown before it is assigned, because both constructors catch
	 * and drop every exception; clearAll also sets it to null.
	 */
	Body body;
	Point2 p;
	/**
	 * Cleared in the tutorial once the sweep reaches typeDegree, which stops drawRotatedLine;
	 * clearAll sets it back to true.
	 */
	public static boolean drawLine = true;
	/**
	 * State of the swinging aim line: loadPoint fills the radius and degree bounds, and
	 * drawRotatedLine steps currentDegree between them.
	 */
	public static int pointIndex=0,redius=0,startDegree=0,endDegree=0,currentDegree=0;
	public static String body_Name = null;
	public static int current_level;
	/**
	 * x3,y3 is the pivot and x4,y4 the tip that findPoint computes; chance gates drawMovement and
	 * is the numerator in getStar.
	 */
	public static int x3=0,x4=0,y3=0,y4=0,chance = 0;
	/**
	 * Crossing points of the slice line with a body, in screen coordinates, filled by
	 * pointOfIntersection and read by ConstOfLine and temp_addElement_Sort.
	 */
	Vector pnt = new Vector();
	/**
	 * The two halves of a sliced body; findAllConstant appends vertices, and after
	 * temp_addElement_Sort either half may be null.
	 */
	Vector tempUp = new Vector();
	Vector tempDown = new Vector();
	public static double percentage=0;
	/**
	 * removeArea over totalArea gives findPercentage; clearAll zeroes these and percentage.
	 */
	public static double removeArea=0,totalArea=0,per=0;
	
	public ShapeExtra()
	{
		
	}
	
	/**
	 * Constructor for Body
	 * @param X
	 * @param Y
	 * @param width
	 * @param height
	 * @param mass
	 * @param flag
	 * @param colorR
	 * @param colorG
	 * @param colorB
	 * @param Rotation
	 * @param shapeCode
	 * @param uniqueID
	 */
	public ShapeExtra(int X, int Y, int width, int height,int mass, boolean flag , int colorR, int colorG, int colorB, int Rotation,int shapeCode, int uniqueID)
	{
		Piece poly;
		try
		{
			// Vertices come back around the origin, so setPosition below places that origin at
			// X,Y.
			Vec2[] f = assignVertices(flag, shapeCode, width, height);
			// A uniqueID of -1 makes an ordinary body named Body plus the next shared id; any
			// other value makes a fixed, massless, black body named Life plus that id, which
			// drawShapeTriangle draws as a knife image.
			if(uniqueID == -1)
			{
				uniqueID = SliceCanvas.nUniqueID;
				poly = new Piece(f);
				// The post-increment names the body with the current id and then advances the
				// shared counter, so names stay distinct until clearAll sets it back to 0.
				body = new Body("Body" +SliceCanvas.nUniqueID++, poly, mass);
				body.setPosition(X, Y);
				body.setColorR(colorR);
				body.setColorG(colorG);
				body.setColorB(colorB);
				// flag alone decides whether the body falls, moves and turns, and only such bodies
				// get friction.
				body.setGravityEffected(flag);
				body.setMoveable(flag);
				body.setRotatable( flag);
				body.setRotation(Rotation);
				if(flag)body.setFriction(0.1f);
			}
			else 
			{
				poly = new Piece(f);
				body = new Body("Life"+uniqueID, poly, 0);
				body.setPosition(X, Y);
				body.setColorR(0);
				body.setColorG(0);
				body.setColorB(0);
				body.setGravityEffected(false);
				body.setMoveable(false);
				body.setRotatable( false);
				body.setRotation(0);
				body.setFriction(0.f);
				body.setRestitution(0.f);
				body.setForce(0, 0);
			}
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Constructor for particals
	 * @param poly
	 * @param mass
	 * @param flag
	 * @param colorR
	 * @param colorG
	 * @param colorB
	 * @param uniqueID
	 */
	public ShapeExtra(Vector poly,double mass, boolean flag , int colorR, int colorG, int colorB, int uniqueID)
	{
		Piece poly1;
		float midX=0,midY=0;
		try
		{
			// Each point is shifted by the mean of all points and the body is placed at that mean,
			// so the piece stays where its points were. Example: (10,10), (30,10), (20,40) have
			// mean (20,20) and become (-10,-10), (10,-10), (0,20).
			Vec2[] f = new Vec2[poly.size()];
			midX = findMidX(poly);
			midY = findMidY(poly);
			// With fewer than three points no body is built and body stays null.
			if(f.length > 2)
			{
			// Only the next statement belongs to this loop; the lines after it run once.
			for(int i=0;i<poly.size();i++)
				f[i] = new Vec2(((Point2)(poly.elementAt(i))).getX()-midX,((Point2)(poly.elementAt(i))).getY()-midY);
				uniqueID = SliceCanvas.nUniqueID;
				poly1 = new Piece(f);
				// The mass arrives as a double and is narrowed to float for Body.
				body = new Body("Body" +SliceCanvas.nUniqueID++, poly1 , (float)mass);
				body.setPosition(midX,midY);
				body.setColorR(colorR);
				body.setColorG(colorG);
				body.setColorB(colorB);
				body.setGravityEffected(flag);
				body.setMoveable(flag);
				body.setFriction(0.1f);
				body.setRotatable(flag);
			}
		}
		catch(Exception e)
		{
		}
	}
 /**
  * Tests the segment x3,y3 to x4,y4 against every edge of a movable body in world coordinates and
  * appends each crossing, as an integer point, to pnt. Returns the body's name as soon as pnt
  * holds two or more points; otherwise, and for bodies that cannot move, returns null.
  */
 public String pointOfIntersection(Body b,int x3,int y3,int x4,int y4)			
	{
			// A pnt holding exactly two points from an earlier call is kept; any other count is
			// emptied.
			if(pnt.size()!=2)
			{
				pnt.removeAllElements();
			}
	
			String returnName = null;
			double x=0,y=0,x1=0,x2=0,y1=0,y2=0;
			if(b.isMoveable())
			{
				 
				Piece poly = (Piece)b.getShape();
				Vec2[] v = poly.getVertices(b.getPosition() ,b.getRotation());
				
				for(int k=0; k<v.length;k++)
					{
						
						int j;
						// j wraps to 0 on the last vertex, so the closing edge back to the first
						// vertex is tested too.
						j = (k+1)%v.length;
						//edge coordinates
						x1=v[k].x;
						y1=v[k].y;
						x2=v[j].x;
						y2=v[j].y;
						// Each line is written as a*x + b*y + c = 0 from its two end points.
						double a1 = y2 - y1;
						double b1 = x1 - x2;
						double c1 = x2*y1 - x1*y2;
						
						double a2 = y4 - y3;
						double b2 = x3 - x4;
						double c2 = x4*y3 - x3*y4;
						
						// Both lines are in the form a*x + b*y + c = 0, and denom is their cross
						// term. A zero denom means the edge and the slice line are parallel, so
						// the edge gives no crossing.
						double denom = a1 * b2 - a2 * b1;
						
						
						if (denom != 0) 
						{
							// Solving the two line equations together. Example: the edge
							// (0,0)-(10,0) gives a1 0, b1 -10, c1 0, and the slice (5,-5)-(5,5)
							// gives a2 10, b2 0, c2 -50. So denom is 100, x is 500/100 = 5 and y
							// is 0.
							x = (b1*c2 - b2*c1) / denom;
							y = (a2*c1 - a1*c2) / denom;
						}
						else
						{
							// The pair -1,-1 marks no crossing for the final test below.
							y = -1;
							x = -1;
						}
						// truncate the intersection point as required
						if(calculatePower(x - x2, 2) + calculatePower(y - y2, 2) >calculatePower(x1 - x2, 2) + calculatePower(y1 - y2, 2)) 
						{
							y = -1;
							x = -1;
						}
						// Together with the test above, these reject points farther from either
						// end of a segment than the segment is long, which cannot lie on it.
						// Example: on the edge (0,0)-(10,0) a point at (15,0) is 225 squared from
						// (0,0) against a squared length of 100, so it is dropped.
						if(calculatePower(x - x1, 2) + calculatePower(y - y1, 2) > calculatePower(x1 - x2, 2) +calculatePower(y1 - y2, 2)) 
						{
							y = -1;
							x = -1;
						}
						if(calculatePower(x - x4, 2) + calculatePower(y - y4, 2) >calculatePower(x3 - x4, 2) + calculatePower(y3 - y4, 2)) 
						{
							y = -1;
							x = -1;
						}
						if(calculatePower(x - x3, 2) + calculatePower(y - y3, 2) >calculatePower(x3 - x4, 2) + calculatePower(y3 - y4, 2)) {
							y = -1;
							x = -1;
						}
						
						// Only points with both coordinates above -1 count, which drops the marker
						// along with any real crossing at -1 or below.
						if(x>-1 && y>-1)
						{
							
							// Coordinates are truncated to int here.
							p = new Point2((int)x,(int)y);
							pnt.addElement(p);
							returnName = b.getName();
							// Returning here stops the walk, so the remaining edges are not
							// tested.
							if(pnt.size()>=2){
								return returnName;
							}
						}
				}
				
			}
			
			return null;
 	}
	
 
     /**
      * Multiplies x by itself y times; a y of 0 or less gives 1.0. Example: calculatePower(3, 2)
      * is 9.0.
      */
     public double calculatePower(double x, int y)
     { 
         double pwr = 1.0; 
         for ( int i=0; i < y; i++ ) pwr *= x; 
         return pwr; 
     } 
 	
	/**
	 * Returns a new Vector with the points of v ordered by increasing MathUtil.atan2 angle around
	 * their mean, or null when there are fewer than three points; v itself is not reordered.
	 */
	public Vector sortingOfVecter(Vector v)
	{
		Vector tempVector = new Vector();
		
		// Each row pairs an angle with the index of its point, so sorting the rows carries the
		// index along.
		double[][] tan= new double[v.size()][2];
		double temp1=-1,temp2=-1;
		double midX=0,midY=0;
		
		midX = findMidX(v);
		midY = findMidY(v);
		 
		for(int i=0;i<v.size();i++)
		{
			tan[i][0]=MathUtil.atan2(((Point2)(v.elementAt(i))).getY()-midY ,((Point2)(v.elementAt(i))).getX()-midX) ;
			tan[i][1]=i;
		}

		// Bubble sort on the angle column; only a strictly greater angle swaps, so equal angles
		// keep their input order.
		for(int count=0;count<v.size()-1;count++)
		{
			for(int index=0;index<v.size()-1-count;index++)
			{
				if(tan[index][0]>tan[index+1][0])
				{
					temp1=tan[index][0];
					temp2=tan[index][1];
					tan[index][0]=tan[index+1][0];
					tan[index][1]=tan[index+1][1];
					tan[index+1][0]=temp1;
					tan[index+1][1]=temp2;
				}
			}
		}
		for(int i=0;i<v.size();i++)
		{
			// The indices were stored as doubles and are cast back to pick the points.
			tempVector.addElement(v.elementAt((int)tan[i][1]));
		}
		v = tempVector;
		// The null return covers empty, one-point and two-point input.
		if(v.size()<3)return null;
		return v;
	}
	
		/**
		 * Returns dy/dx of the line through the two points, and 0 when the x values are equal, the
		 * same as for a flat line. Example: (0,0) to (4,2) gives 0.5.
		 */
		public double slopeOfLine(int x1 ,int y1 ,int x2 ,int y2)
	 {
			 double slope = 0.0;
			 double Xpt = x2 - x1;
			 double Ypt = y2 - y1;
			 
			 if(Xpt==0)
			 {
				 slope = 0;
			 }
			 else
			 {
				 slope = Ypt / Xpt;
			 }
			
		 return slope;
	 }
	
	 /**
	  * Returns c in y = slope*x + c through the points of pnt at even indices; each pass
	  * overwrites cons, so the last such point decides, and an empty pnt gives 0. Example: slope
	  * 0.5 through (4,3) gives 1.
	  */
	 public double ConstOfLine(double slope )
	 {
		 double cons =0.0;
		 	for(int in=0;in<pnt.size();in+=2)
			{
				cons =((Point2)(pnt.elementAt(in))).getY()-slope*((Point2)(pnt.elementAt(in))).getX();
			}
		 return cons;
	 }
	
	 /**
	  * Puts each world-space vertex of b into a half by its intercept y - slope*x: below constant
	  * goes to tempUp, equal or above to tempDown. Points are appended, so anything already in the
	  * halves stays. Example with slope 0 and constant 5: a vertex at y 3 goes to tempUp, one at y
	  * 8 to tempDown.
	  */
	 public void findAllConstant(double slope,Body b,double constant)
	 {
		 double cons=0.0;
		 int pos=0;
		 Piece poly = (Piece)b.getShape();
			Vec2[] v = poly.getVertices(b.getPosition() ,b.getRotation());
			for(int k=0; k<v.length;k++)
			{
				double X,Y;
				X = v[k].getX();
				Y = v[k].getY();
				cons = Y - slope * X;
				
				// Screen y grows downward, so a smaller intercept puts the vertex higher on screen
				// than the line.
				if(cons < constant )
				{
					p=new Point2((int)X,(int)Y);
					tempUp.addElement(p);
				}
				else 
				{
					p=new Point2((int)X,(int)Y);
					tempDown.addElement(p);
				}
				
			}
	 }
	 
	 /**
	  * Add elements as well as call for sorting method. 
	  */
	 public void temp_addElement_Sort()
	 {
		 // Each crossing point is added to both halves as the same Point2 object. Each half is then
		 // put into angle order and becomes null if it has fewer than three points.
		 for(int  i=0;i<pnt.size();i++)
		 {
			// The copy keeps pnt's own Point2 objects out of the halves.
			p=new Point2(((Point2)(pnt.elementAt(i))).getX(),((Point2)(pnt.elementAt(i))).getY());
			tempDown.addElement(p);
			tempUp.addElement(p);
		 }
			 tempDown = sortingOfVecter(tempDown);
			 tempUp = sortingOfVecter(tempUp);
	 }
	
	

	
	/**
	 * Drawing the Body to the Screen using fillTriangle
	 * @param g
	 */
	public void drawShapeTriangle(Graphics g)
	{
		// Fills the polygon with triangles, draws its thick outline, or draws the knife image,
		// depending on the body. Any exception, including one from a null body, ends drawing
		// silently.
		try
		{
		if(body.getShape()instanceof Piece)
		{
			//for drawing shape
			Piece p = (Piece)body.getShape();
			Vector v = new Vector();
			Vec2[] V = p.getVertices(body.getPosition() ,body.getRotation());	
			
			g.setColor(body.getColorR(),body.getColorG(),body.getColorB());
			
			
			// For gravity-affected bodies this fills the triangles k, k+1, k+2; on the last step
			// k+2 runs past the end and the catch wraps to vertex 0. Example with four vertices:
			// (0,1,2), (1,2,3), (2,3,0).
			for(int k=0; k<V.length-1;k++)
			{
				if(body.getGravityEffected())
				{
					// Adding 0.5 before the cast rounds non-negative coordinates to the nearest
					// pixel.
					int x0 = (int)(V[k].getX() + 0.5f);
					int y0 = (int)(V[k].getY() + 0.5f);
					int x1 = (int)(V[k + 1].getX() + 0.5f);
					int y1 = (int)(V[k + 1].getY() + 0.5f);
					int x2, y2;
					try {
						x2 = (int)(V[k + 2].getX()+ 0.5f);
						y2 = (int)(V[k + 2].getY() + 0.5f);
					}
					catch (Exception ex) {
						x2 = (int)(V[0].getX()+ 0.5f);
						y2 = (int)(V[0].getY() + 0.5f);

					}
					g.fillTriangle(x0,y0,x1,y1,x2,y2);
				}
			}
			
			// Polygons with five or more vertices also get the triangles k, k+2 and the last
			// vertex. Example with six: (0,2,5), (1,3,5), (2,4,5), (3,5,5).
			if(V.length >4)
			{
				for(int k=0; k<V.length-2;k++)
				{
					if(body.getGravityEffected())
					{	
						int x0 = (int)(V[k].getX() + 0.5f);
						int y0 = (int)(V[k].getY() + 0.5f);
						int x1 = (int)(V[k + 2].getX() + 0.5f);
						int y1 = (int)(V[k + 2].getY() + 0.5f);
						int x2, y2;
						try 
						{
							x2 = (int)(V[V.length - 1].getX() + 0.5f);
							y2 = (int)(V[V.length - 1].getY() + 0.5f);
						}
						catch (Exception ex) 
						{
							x2 = (int) (V[0].getX() + 0.5f);
							y2 = (int) (V[0].getY() + 0.5f);
						}
						g.fillTriangle(x0,y0,x1,y1,x2,y2);
					}
				}
			}
			// j trails k by one and starts at the last vertex, so each pass handles the edge from
			// vertex j to vertex k, the closing edge first.
			int j=V.length-1;
			for(int k=0; k<V.length;k++)
			{
				if(body.getGravityEffected())
				{
					int x0 = (int)(V[k].getX() + 0.5f);
					int y0 = (int)(V[k].getY() + 0.5f);
					int x1 = (int)(V[j].getX() + 0.5f);
					int y1 = (int)(V[j].getY() + 0.5f);
					
					// Three fill colours switch to a lighter outline colour; any other keeps the
					// fill colour. Once set, the colour holds for the later edges.
					if(body.getColorR() == 217 && body.getColorG() == 0 && body.getColorB() == 0)
						g.setColor(255,110,81);
					if(body.getColorR() == 255 && body.getColorG() == 168 && body.getColorB() == 0)
						g.setColor(255,254,156);
					if(body.getColorR() == 0 && body.getColorG() == 166 && body.getColorB() == 27)
						g.setColor(104,255,84);
					drawThikLine(g,x0,y0,x1,y1);
				}
				
				// Fixed bodies named Body are filled with one triangle per vertex, made of that
				// vertex and its two neighbours.
				if(!body.getGravityEffected() && body.getName().startsWith("Body"))
				{
					g.fillTriangle((int)(V[k].getX()),(int)(V[k].getY()),(int)(V[j].getX()),(int)(V[j].getY()), (int)(V[(k + 1) % V.length].getX()),(int)(V[(k + 1) % V.length].getY()));
				}
				
				//for life (Knife image)
				if(body.getName().startsWith("Life"))
				{
					// The image goes at the first vertex and is drawn again on every vertex pass;
					// nothing is drawn in the tutorial state.
					if(Const.stateCurrent != Const.stateTutorial)
					g.drawImage(SliceCanvas.img_Knife, (int)(V[0].getX()), (int)(V[0].getY()), 0);
					
				}
				j=k;
			}
		}
		}
		catch (Exception e) {
		}
	}
	
	
	/**
	 * 
	 * @param g
	 * @param x3
	 * @param y3
	 * @param x4
	 * @param y4
	 * 
	 */
	public void drawMovement(Graphics g,int x3 , int y3 , int x4 , int y4)
	{
		// The colour is set every time, but the white slice line is only drawn once chance is
		// above zero.
		g.setColor(255,255,255);
	
		if(chance > 0)
		drawThikLine(g,x3,y3,x4,y4);	
	}
	
	/**
	 * Returns false when either end of the slice segment lies inside a movable body's polygon, and
	 * true otherwise, including for bodies that cannot move. The local pnt hides the field of that
	 * name, so the shared crossing list is left untouched.
	 */
	public boolean properIntersection(Body b,int x3,int y3,int x4,int y4)		
	{
		int flagIn = 0 ,flagOut = 0;
		if(b.isMoveable())
		{
			Vector pnt = new Vector();
			
			Piece poly = (Piece)b.getShape();
			Vec2[] v = poly.getVertices(b.getPosition(),b.getRotation());
			for(int k=0; k<v.length;k++)
			{
				// Vertices are truncated to int for the integer test in checkInsidePoint.
				p = new Point2((int)(v[k].getX()),(int)(v[k].getY()));
				pnt.addElement(p);
			}
			
			flagIn = checkInsidePoint(pnt, x3,y3);
			flagOut = checkInsidePoint(pnt, x4,y4);
		}
		
		if( flagIn == 1 || flagOut == 1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Even-odd ray test: each edge that straddles testy and meets that height to the right of
	 * testx flips c, and 1 means inside. Example: for the square (0,0), (10,0), (10,10), (0,10)
	 * and point (5,5), only the sides at x 0 and x 10 straddle y 5, and only x 10 is to the right,
	 * so c ends at 1.
	 */
	int checkInsidePoint(Vector tempVector,  int testx,  int testy)
	{
		
		int c = 0;
		Point2 pi,pj;
		int i , j;
		for ( i = 0, j = tempVector.size()-1; i < tempVector.size(); j = i++) {
			 pi = (Point2)tempVector.elementAt(i);
			 pj = (Point2)tempVector.elementAt(j);

			// The half-open y test is false for flat edges, and && short-circuits, so pj.y - pi.y
			// is never zero here; the integer division truncates the crossing x.
			if (((pi.y<=testy && testy<pj.y) || (pj.y<=testy && testy<pi.y)) && (testx < (pj.x - pi.x) * (testy - pi.y) / (pj.y - pi.y) + pi.x))
			{
				if(c==0)
					c=1;
				else
					c=0;
			}
		}
		return c;
	}
		
	/**
	 * Mean x of the points as a float; an empty Vector gives 0 instead of dividing by zero.
	 */
	private float findMidX(Vector v)
	{
		float x=0f;
		for(int i=0;i<v.size();i++)
		{
			x += ((Point2)(v.elementAt(i))).getX();
		}
		if(v.size()>0)
			x = x / v.size(); 
		
		return x;
	}
	
	/**
	 * Mean y of the points, with the same rule for an empty Vector.
	 */
	private float findMidY(Vector v)
	{
		float y=0f;
		for(int i=0;i<v.size();i++)
		{
			y += ((Point2)(v.elementAt(i))).getY();
		}
		if(v.size()>0)
			y = y / v.size(); 
		
		return y;
	}
	
	/**
	 * removeArea as a percentage of totalArea, or 0 while totalArea is 0. Example: 30 of 120 gives
	 * 25.0.
	 */
	public double findPercentage()
	{
		double page=0;
		
		if(totalArea!= 0)
		{
			page = removeArea * 100 / totalArea;
		}
		
		return page;
	}
	
	/**
	 * number percent of total in integer math, truncated. Multiplying first keeps small
	 * percentages from collapsing to 0. Example: 25 of 240 gives 60.
	 */
	public int changeInPercentage(int number , int total)
	{
		return (total * number) / 100;
	}
	
	/**
	 * To get various shapes
	 * @param gravity
	 * @param shapeCode
	 * @param width
	 * @param height
	 * @return
	 */
	private Vec2[] assignVertices(boolean gravity, int shapeCode, int width, int height)
	{
		// Each shape code from 1 to 18 builds a fixed polygon around the origin, scaled by width
		// and height; any other code leaves f null. Codes 8, 9, 12 and 13 use width for both axes.
		// Integer halves truncate, so a width of 5 gives a half of 2.
		Vec2[] f = null;
		
		try
		{
			switch(shapeCode)
			{
			// Example for width 40 and height 20: corners (-20,-10), (20,-10), (20,10), (-20,10).
			case 1:
				f = new Vec2[4];
				f[0] = new Vec2(-width/2, -height/2);
				f[1] = new Vec2(width/2, -height/2);
				f[2] = new Vec2(width/2, height/2);
				f[3] = new Vec2(-width/2, height/2);
				break;
			case 2:
				f = new Vec2[3];
				f[0] = new Vec2(0, -height/2.5f);
				f[1] = new Vec2(width/2, height/3.5f);
				f[2] = new Vec2(-width/2, height/3.5f);
				break;
			case 3:
				f = new Vec2[4];
				f[0] = new Vec2(-width/4, -height/3);
				f[1] = new Vec2(width/4, -height/3);
				f[2] = new Vec2(width/2, height/3);
				f[3] = new Vec2(-width/2, height/3);
				break;
			case 4:
				f = new Vec2[6];
				f[0] = new Vec2(0, -height/4);
				f[1] = new Vec2(width/4, 0);
				f[2] = new Vec2(width/4, height/4);
				f[3] = new Vec2(0, height/4);
				f[4] = new Vec2(-width/4, 0);
				f[5] = new Vec2(-width/4, -height/4);
				break;
			case 5:
				f = new Vec2[4];
				f[0] = new Vec2(0, -height/2);
				f[1] = new Vec2(width/4, 0);
				f[2] = new Vec2(0, height/2);
				f[3] = new Vec2(-width/4, 0);
				break;
			case 6:
				f = new Vec2[5];
				f[0] = new Vec2(0, -height/3.2f);
				f[1] = new Vec2(width/2.3f, 0);
				f[2] = new Vec2(width/4.5f, height/3);
				f[3] = new Vec2(-width/4.5f, height/3);
				f[4] = new Vec2(-width/2.3f, 0);
				break;
			case 7:
				f = new Vec2[6];
				f[0] = new Vec2(-width/4, -height/2.5f);
				f[1] = new Vec2(width/4, -height/2.5f);
				f[2] = new Vec2(width/1.9f, 0);
				f[3] = new Vec2(width/3.6f, height/2.5f);
				f[4] = new Vec2(-width/3.6f, height/2.5f);
				f[5] = new Vec2(-width/1.9f, 0);
				break;
			case 8:
				f = new Vec2[16];
				f[0] = new Vec2(width / 6, -width / 2.0f);
				f[1] = new Vec2(width / 2.2f, -width / 3);
				f[2] = new Vec2(width / 2, -width / 4);
				f[3] = new Vec2(width / 1.8f, -width / 10);
				f[4] = new Vec2(width / 1.8f, width / 10);
				f[5] = new Vec2(width / 2, width / 4);
				f[6] = new Vec2(width / 2.2f, width / 3);
				f[7] = new Vec2(width / 6, width / 2.0f);
				f[8] = new Vec2(-width / 6, width / 2.0f);
				f[9] = new Vec2(-width / 2.2f, width / 3);
				f[10] = new Vec2(-width / 2,  width / 4);
				f[11] = new Vec2(-width / 1.8f, width / 10);
				f[12] = new Vec2(-width / 1.8f, -width / 10);
				f[13] = new Vec2(-width / 2, - width / 4);
				f[14] = new Vec2(-width / 2.2f, - width / 3);
				f[15] = new Vec2(-width / 6, - width / 2.0f);	
				break;
			case 9:
				f = new Vec2[8];
				f[0] = new Vec2(width / 4, -width / 2);
				f[1] = new Vec2(width / 2, - width / 4);
				f[2] = new Vec2(width / 2, width / 4);
				f[3] = new Vec2(width / 4, width / 2);
				f[4] = new Vec2(-width / 4, width / 2);
				f[5] = new Vec2(-width / 2, width / 4);
				f[6] = new Vec2(-width / 2, -width / 4);
				f[7] = new Vec2(-width / 4, - width / 2);
				break;
			case 10:
				f = new Vec2[5];
				f[0] = new Vec2(0, -height/2);
				f[1] = new Vec2(width/3, -height/3.5f);
				f[2] = new Vec2(width/3, height/3.5f);
				f[3] = new Vec2(-width/3, height/3.5f);
				f[4] = new Vec2(-width/3, -height/3.5f);
				break;
			case 11:
				f = new Vec2[6];
				f[0] = new Vec2(width/4, -height/3);
				f[1] = new Vec2(width/2, 0);
				f[2] = new Vec2(width/2, height/3);
				f[3] = new Vec2(-width/2, height/3);
				f[4] = new Vec2(-width/2, 0);
				f[5] = new Vec2(-width/4,-height/3);
				break;
			case 12:
				f = new Vec2[3];
				f[0] = new Vec2(width/2, -width/3);
				f[1] = new Vec2(width/2, width/3);
				f[2] = new Vec2(-width/2,width/3);
				break;
			case 13:
				f = new Vec2[3];
				f[0] = new Vec2(-width / 8, -width/4);
				f[1] = new Vec2(width/2,width/4);
				f[2] = new Vec2(-width/2,width/4);
				break;
			case 14:
				f = new Vec2[4];
				f[0] = new Vec2(-width/4,-height/3);
				f[1] = new Vec2(width/2, -height/3);
				f[2] = new Vec2(width/4, height/3);
				f[3] = new Vec2(-width/2,height/3);
				break;
			case 15:
				f = new Vec2[5];
				f[0] = new Vec2(0, -height/2);
				f[1] = new Vec2(width/2, 0);
				f[2] = new Vec2(width/2, height/2);
				f[3] = new Vec2(-width/2,height/2);
				f[4] = new Vec2(-width/2,-height/2);
				break;
			case 16:
				f = new Vec2[5];
				f[0] = new Vec2(width/4,-height/4);
				f[1] = new Vec2(width/2, 0);
				f[2] = new Vec2(0, height/2);
				f[3] = new Vec2(-width/2,0);
				f[4] = new Vec2(-width/4, -height/4);
				break;
			case 17:
				f = new Vec2[4];
				f[0] = new Vec2(0,-height/2);
				f[1] = new Vec2(width/2, height/2);
				f[2] = new Vec2(-width/2, height/2);
				f[3] = new Vec2(-width/2, -height/2);
				break;
			case 18:
				f = new Vec2[4];
				f[0] = new Vec2(0,-height/2);
				f[1] = new Vec2(width/2, -height/2);
				f[2] = new Vec2(width/2,height/2);
				f[3] = new Vec2(-width/2, height/2);
				break;
			}
		}
		catch (Exception e) {
			// If building the array throws, a rectangle the full width and two thirds of the
			// height is used instead.
			f = new Vec2[4];
			f[0] = new Vec2(-width/2, -height/3);
			f[1] = new Vec2(width/2, -height/3);
			f[2] = new Vec2(width/2, height/3);
			f[3] = new Vec2(-width/2, height/3);
		}

		
		return f;
	}

	/**
	 * Resets the round: the id counter, the particle and extra body lists, the physics world, the
	 * slice line, counters, areas and blink state. These fields are static, so the reset reaches
	 * every instance.
	 */
	public void clearAll()
	{
		SliceCanvas.nUniqueID = 0;
		body = null;
		counter = 0;
		SliceCanvas.vectorPartical.removeAllElements();
		SliceCanvas.sExtraBodyVector.removeAllElements();
		SliceCanvas.world.reset();
		SliceCanvas.thisX=0;
		SliceCanvas.thisY=0;
		Const.Col=false;
		Const.Tar = false;
		chance =0;
		counter =0;
		y4=0;
		y3=0;
		x4=0;
		x3=0;
		drawLine = true;
		pointIndex=0;
		totalArea=0;
		removeArea=0;
		percentage=0;
		per=0;
		counter = 0;
		Const.blinkCounter=0;
		Const.flagBlink = false;
	}
	
	/**
	 * Degrees to radians with pi to seven decimals; 180 gives 3.1415926.
	 */
	public double toRadian(int degree)
	{
		 return (degree * 3.1415926) / 180;
	}
	
	/**
	 * Places the tip redius away from the pivot x3,y3, with sine driving x and cosine driving y,
	 * so 0 degrees points straight down the screen. Example: pivot (100,100), radius 50 and 0
	 * degrees give (100,150).
	 */
	public void findPoint(int d)
	{
		x4 =(int) (x3 + (Math.sin(toRadian(d))) * redius);
		y4 = (int) (y3 + (Math.cos(toRadian(d))) * redius);
	}
	/**
	 * Reads one aim line from Const.pointOfLine[level][index]. Entries 0 and 1 are the pivot in
	 * percent of screen width and height, entry 2 the radius in percent of width, and entries 3
	 * and 4 the start and end degrees. Example on a 240 by 320 screen: 50, 25, 20 give pivot
	 * (120,80) and radius 48.
	 */
	public void loadPoint(int current_level,int index)
	{
		x3 = changeInPercentage(Const.pointOfLine[current_level][index][0],SliceCanvas.width);
		y3 = changeInPercentage(Const.pointOfLine[current_level][index][1],SliceCanvas.height);
		int R = Const.pointOfLine[current_level][index][2];
		redius = SliceCanvas.width * R / 100;
		startDegree = Const.pointOfLine[current_level][index][3];
		endDegree = Const.pointOfLine[current_level][index][4];
		// The sweep starts at startDegree.
		currentDegree = startDegree;
	}
	/**
	 * lineStateUp sweeps the angle down by LINE_SPEED and lineStateDown sweeps it up until it
	 * passes endDegree, so the line swings back and forth. Each step sleeps 10 ms on the calling
	 * thread. In the tutorial, reaching typeDegree sets Fire and stops the sweep.
	 */
	public void drawRotatedLine(Graphics g)	
	{
		if(drawLine)
		{
			switch(Const.lineStateCurrent) 
			{
				case Const.lineStateUp:
				
					// The up state runs while the angle is at or above startDegree; once it falls
					// below, the next call only switches state and leaves the tip where it was.
					if (currentDegree >= startDegree)
					{
						findPoint(currentDegree);
						currentDegree -= Const.LINE_SPEED;
						if(Const.stateCurrent == Const.stateTutorial)
						{
							if(currentDegree <= Const.typeDegree)
							{
								Const.Fire = true;
								drawLine = false;
								Const.lineStateCurrent = Const.lineStateDown;
							}
						}
								try{
									Thread.sleep(10); 
								}catch(Exception e){
								}
					}
					else 
					{
						Const.lineStateCurrent = Const.lineStateDown;
					}
					break;
				case Const.lineStateDown:
					if (currentDegree <= endDegree) {
						findPoint(currentDegree);
						currentDegree += Const.LINE_SPEED;
						
								try{
									Thread.sleep(10);
								}catch(Exception e){
								}
					}
					else 
					{
						// Switching state takes a whole call, so the tip pauses for one frame at
						// each end.
						Const.lineStateCurrent = Const.lineStateUp;
					}
					break;
			}
			
			// The line and its end dots are only drawn when Const.type is set, while the sweep
			// advances either way.
			if(Const.type)
			{
				drawThikLine(g , x3, y3, x4, y4);
				g.setColor(255,255,255);
				g.fillArc(x3-4,y3-4,8,8,0,360);
				g.fillArc(x4-6,y4-6,12,12,0,360);
			}
		}
	}
	
	/**
	 * Draws a segment LINE_WIDTH thick as two triangles forming a quad, pushing each end sideways
	 * by an offset perpendicular to the line. The offset is kept in Const.xfactor and
	 * Const.yfactor, and points are mapped through DRAW_X, DRAW_Y and the FRAME_SIZE scales.
	 */
	private void drawThikLine(Graphics g, double x0, double y0, double x1, double y1) 
	{
			// A vertical line would divide by zero in the slope, so it takes a purely sideways
			// offset instead.
			if((x1-x0) != 0.0)
			{
				// For a flat line ang is 0, so the offset points straight up and down by
				// LINE_WIDTH.
				double ang = MathUtil.atan((y0 - y1)/(x0 - x1));
				Const.yfactor = Math.sin(Math.toRadians(90 + Math.toDegrees(ang))) * Const.LINE_WIDTH;
				Const.xfactor = Math.cos(Math.toRadians(90 + Math.toDegrees(ang))) * Const.LINE_WIDTH;
			}
			else
			{
				Const.xfactor = Const.LINE_WIDTH;
				Const.yfactor = 0;
			}

			double xx0 = Const.DRAW_X +	x0 * Const.FRAME_SIZE_x + Const.xfactor;
			double xx1 = Const.DRAW_X + x0 * Const.FRAME_SIZE_x - Const.xfactor;
			double yy0 = Const.DRAW_Y +	y0 * Const.FRAME_SIZE_y + Const.yfactor;
			double yy1 = Const.DRAW_Y + y0 * Const.FRAME_SIZE_y	- Const.yfactor;

			double xx2 = Const.DRAW_X + x1 * Const.FRAME_SIZE_x + Const.xfactor;
			double xx3 = Const.DRAW_X +	x1 * Const.FRAME_SIZE_x	- Const.xfactor;
			double yy2 = Const.DRAW_Y +	y1 * Const.FRAME_SIZE_y	+ Const.yfactor;
			double yy3 = Const.DRAW_Y +	y1 * Const.FRAME_SIZE_y	- Const.yfactor;

			// The two triangles share the diagonal from xx0,yy0 to xx3,yy3 and together cover the
			// quad.
			g.fillTriangle((int) xx0, (int) yy0, (int) xx2, (int) yy2, (int) xx3, (int) yy3);
			g.fillTriangle((int) xx3, (int) yy3, (int) xx1, (int) yy1, (int) xx0, (int) yy0);
	
	}
	
	/**
	 * A true flag sets the matching Const field, and a false one leaves it as it was. When both
	 * are true, touch is set and type is cleared.
	 */
	public void deviceTouchOrNot(boolean flag,boolean flagKeypad)
	{
		if(flag)
		{
			Const.touch = true;
		}

		if(flagKeypad)
		{
			Const.type = true;
		}
		if(flagKeypad && flag)
		{
			Const.touch = true;
			Const.type = false;
		}
	}

	/**
	 * Adds this body's area to the static total only when flag is set and the colour is exactly
	 * 0,166,27.
	 */
	public void totalArea(boolean flag, double clrR, double clrG, double clrB) 
	{
		if(flag && clrR==0 && clrG==166 && clrB==27)
		{
			Piece p = (Piece)body.getShape();
			totalArea += p.getArea();
		}
	}
	
	/**
	 * Turns chance as a percentage of totalSlice into a rating: under 33 gives 1, 33 to 65 gives
	 * 2, and 66 or more gives 3. The division truncates, so 2 of 6 is 33 and rates 2. A totalSlice
	 * of 0 makes the division throw ArithmeticException.
	 */
	public int getStar()
	{
		int result = 1;
		int starPercentage = ((chance * 100) / totalSlice);
		if(starPercentage >= 0 && starPercentage < 33)
		{
			result = 1;
		}
		else if(starPercentage >= 33 && starPercentage < 66)
		{
			result = 2;
		}
		else {
			result = 3;
		}
		return result;
	}
	
	
	/**
	 * Moves Const.keyCounter through 0 to totalCounter and wraps at both ends: up and left step
	 * back, right and down step forward, and fire or 5 sets Const.Fire. Any key, even an unhandled
	 * one, sets level_btn_pressed. Example with totalCounter 11: left at 0 gives 11, right at 11
	 * gives 0.
	 */
	void keyPressedLogic(int gameKey)
	{
		Const.level_btn_pressed = true;
		
		switch (gameKey) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			if (Const.keyCounter > 0) {
				Const.keyCounter--;
			} else {
				Const.keyCounter = Const.totalCounter;
			}
			break;
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			if (Const.keyCounter > 0) {
				Const.keyCounter--;
			} else {
				Const.keyCounter = Const.totalCounter;
			}
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			if (Const.keyCounter < Const.totalCounter) {
				Const.keyCounter++;
			} else {
				Const.keyCounter = 0;
			}
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if (Const.keyCounter < Const.totalCounter) {
				Const.keyCounter++;
			} else {
				Const.keyCounter = 0;
			}
			break;				
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			Const.Fire = true;
			break;
		}
	}
	
	/**
	 * Like keyPressedLogic, but only up, down and fire are handled, so left and right change
	 * nothing.
	 */
	void keyPressedLogicTwo(int gameKey)
	{
		Const.level_btn_pressed = true;
		
		switch (gameKey) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			if (Const.keyCounter > 0) {
				Const.keyCounter--;
			} else {
				Const.keyCounter = Const.totalCounter;
			}
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if (Const.keyCounter < Const.totalCounter) {
				Const.keyCounter++;
			} else {
				Const.keyCounter = 0;
			}
			break;				
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			Const.Fire = true;
			break;
		}
	}	
	
	/**
	 * The rect is x, y, width, height, and its edges count as outside. Example: {10,10,20,20}
	 * holds (15,15) but not (10,15).
	 */
	public boolean isPointInRect(int iX_Position, int iY_Position, int[] iRectCoordinate)
	{	
		if (iX_Position>iRectCoordinate[0] && 
			iX_Position<iRectCoordinate[0]+iRectCoordinate[2] &&
			iY_Position>iRectCoordinate[1] &&
			iY_Position<iRectCoordinate[1]+iRectCoordinate[3] )
		{	
			return true;
		}	
		return false;
	}
	
	public void next_menu_replay_btns()
	{
		// Three rects the size of the soft-key image: the first at bottom left, the second and
		// third both at bottom right, each inset by Const.gap; img_Soft must be loaded.
		Const.NEXT_MENU_REPLAY_BTNS = new int[][]{	{Const.gap, SliceCanvas.height  - (SliceCanvas.img_Soft.getHeight() + Const.gap), SliceCanvas.img_Soft.getWidth(), SliceCanvas.img_Soft.getHeight()}, 												//  first
													{(SliceCanvas.width - (SliceCanvas.img_Soft.getWidth() + Const.gap)), SliceCanvas.height  - (SliceCanvas.img_Soft.getHeight() + Const.gap), SliceCanvas.img_Soft.getWidth(), SliceCanvas.img_Soft.getHeight()}, 		//  second
													{(SliceCanvas.width - (SliceCanvas.img_Soft.getWidth() + Const.gap)), SliceCanvas.height  - (SliceCanvas.img_Soft.getHeight() + Const.gap), SliceCanvas.img_Soft.getWidth(), SliceCanvas.img_Soft.getHeight()} };		//  third
	}
	
	void level_btns_potrait()
	{
		// Twelve level buttons in 4 rows of 3, at 17, 43 and 69 percent of width and from 19
		// percent of height down by 18 per row, with the arrows centred vertically one gap in from
		// each side. Example on a 240 wide screen: x 40, 103 and 165.
		Const.POS_BTN = new int[12][2];
		int k=0;
		int tile_x = 17;
		int tile_y = 19;
		for (int j = 0; j < 4; j++) {
			for (int i = 0; i < 3; i++) {
				Const.POS_BTN[k][0] = (tile_x * SliceCanvas.width) / 100;
				Const.POS_BTN[k][1] = (tile_y * SliceCanvas.height) / 100;
				tile_x += 26;
				k++;
			}
			tile_x = 17;
			tile_y += 18;
		}
		//for arrow coordinates
		Const.ARROW_BTN = new int[][] {
				{Const.gap, (SliceCanvas.height - SliceCanvas.img_Arrow.getHeight()) / 2, SliceCanvas.img_Arrow.getWidth(), SliceCanvas.img_Arrow.getHeight()},
				{(SliceCanvas.width	- (SliceCanvas.img_Arrow.getWidth() + Const.gap)), (SliceCanvas.height - SliceCanvas.img_Arrow.getHeight()) / 2,
					SliceCanvas.img_Arrow.getWidth(), SliceCanvas.img_Arrow.getHeight() } };
	}
	
	void level_btns_landscape() 
	{
		// The same twelve buttons in 3 rows of 4, at 12, 34, 56 and 78 percent of width and from
		// 22 percent down by 23 per row, with the arrows placed as in portrait.
		Const.POS_BTN = new int[12][2];
		int k=0;
		int tile_x = 12;
		int tile_y = 22;
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 4; i++) {
				Const.POS_BTN[k][0] = (tile_x * SliceCanvas.width) / 100;;
				Const.POS_BTN[k][1] = (tile_y * SliceCanvas.height) / 100;;
				tile_x += 22;
				k++;
			}
			tile_x = 12;
			tile_y += 23;
		}
		//for arrow coordinates
		Const.ARROW_BTN = new int[][] {
				{Const.gap, (SliceCanvas.height - SliceCanvas.img_Arrow.getHeight()) / 2, SliceCanvas.img_Arrow.getWidth(), SliceCanvas.img_Arrow.getHeight()},
				{(SliceCanvas.width	- (SliceCanvas.img_Arrow.getWidth() + Const.gap)), (SliceCanvas.height - SliceCanvas.img_Arrow.getHeight()) / 2, SliceCanvas.img_Arrow.getWidth(), SliceCanvas.img_Arrow.getHeight() } };
	}
	
	
	
	
	/**
	 * On keypad devices level_btn_pressed and the first entry of setFlag, menuFlag and resumeFlag
	 * are set to true; on touch devices only level_btn_pressed is cleared.
	 */
	void bodycheckDevice()
	{
		//touch
		if(Const.touch == true)
		{
			Const.level_btn_pressed=false;
		}
		else
		{
			Const.level_btn_pressed=true;
			Const.setFlag[0]=true;
			Const.menuFlag[0]=true;
			Const.resumeFlag[0]=true;
		}
		
	}
	
	/**
	 * Sums GameScore.getHighScore from start up to but not including end; a start at or past end
	 * gives 0.
	 */
	int countStar(int start,int end) 
	{		
		 int score = 0;
		 for (int i = start; i <end; i++){
			 score+=GameScore.getHighScore(i);		}
		
		return score;
		
	}	
	
	
	/**
	 * Returns the piece's area truncated to a whole number, though typed double; b must hold a
	 * Piece or the cast throws.
	 */
	double totalArea(Body b)
	{
		Piece p = (Piece)b.getShape();
		
		return (int) p.getArea();
		
	}
	
	
	/**
	 * Shoelace formula in int math: each edge from j to i adds (xj + xi)*(yj - yi), and the sum is
	 * negated and halved, truncating odd sums. Example: (0,0), (10,0), (10,10), (0,10) gives 100,
	 * and the reverse order gives -100.
	 */
	int getArea(Vector v)
	{
		int area=0;
		int j = v.size() - 1;
		for(int i=0;i<v.size();i++)
		{
			area = area + 
			(((Point2)(v.elementAt(j))).getX() + ((Point2)(v.elementAt(i))).getX()) * ((((Point2)(v.elementAt(j))).getY()-((Point2)(v.elementAt(i))).getY()));
			j=i;
		}
		return ((-area)/2);	
	}
	
	double getPercentage(double area)
	{
		// Percentage of Const.area; getMass then gives that share of Const.weight, so a piece with
		// 25 percent of the area gets a quarter of the weight.
		return (area*100)/Const.area;
		
	}
	
	double getMass(double Percentage) 
	{
		return (Const.weight*Percentage)/100.0;
	}
	
	void set_btns_landscape(int wdt, int hgt) {
		// Three buttons in one column at 50 percent of width, at 22, 45 and 68 percent of height.
		Const.SET_POS = new int[3][2];
		int k = 0;
		int tile_x = 50;
		int tile_y = 22;
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 1; i++) {
				Const.SET_POS[k][0] = (tile_x * SliceCanvas.width) / 100;
				Const.SET_POS[k][1] = (tile_y * SliceCanvas.height) / 100;
				tile_x = 50;
				k++;
			}
			tile_x = 50;
			tile_y += 23;
		}
	}

	void set_btns_potrait(int wdt, int hgt) {
		// One row per entry of Const.set, at 50 percent of width and from 25 percent of height
		// down by 18 each. SET_POS has three rows, so Const.set may hold at most three entries.
		Const.SET_POS = new int[3][2];
		int tile_x = 50;
		int tile_y = 25;
		int k = 0;
		
		for (k = 0; k < Const.set.length; k++) {
			Const.SET_POS[k][0] = (tile_x * SliceCanvas.width) / 100;
			Const.SET_POS[k][1] = (tile_y * SliceCanvas.height) / 100;
			tile_y += 18;
		}
		
	}
	
	void setInfo()
	{
		
		// Touch and keypad layouts differ only in SLICE_ROW, 2 against 6.
		if(Const.touch)
		{
			Const.RED_ROW = 5;
			Const.YELLOW_ROW = 4;
			Const.SLICE_ROW = 2;
			Const.INFO_Y = 75;
		}
		else
		{
			Const.RED_ROW = 5;
			Const.YELLOW_ROW = 4;
			Const.SLICE_ROW = 6;
			Const.INFO_Y = 75;
		}
	}
	
	
	void setLineSpeed(int angle)
	{
		// An angle of -1 gives a sweep step of 1 degree per drawRotatedLine call; any other value
		// gives 2.
		if(angle==-1)
		{
			Const.LINE_SPEED=1;
		}	
		else
		{
			Const.LINE_SPEED=2;
		}
	}
	
	void setLevel()
	{
		// Picks the page of twelve levels holding current_level + setNo, then sets setNo to that
		// page's first index and dx to one screen width per page. Example: 14 gives setNo 12 and
		// dx one width. A sum outside 0 to 35 leaves both unchanged.
		int lvl = current_level + Const.setNo;

		if(lvl>=0 && lvl< 12)
		{	
			Const.setNo=0;
			Const.dx=0;							//for level 1 to 12
		}
		if(lvl>=12 && lvl< 24)
		{	
			Const.setNo=12;
			Const.dx=SliceCanvas.width;			//for level 13 to 24
		}			
		if(lvl>=24 && lvl< 36)
		{	
			Const.setNo=24;
			Const.dx=2*SliceCanvas.width;			//for level 25 to 36
		}	
	
	}
	
	void drawDot(Graphics g,int circleNo,int xPtr) 
	{
		
			// Draws three page dots in a row from xPtr near the bottom, using the focus image at
			// circleNo and the normal one elsewhere, so a circleNo outside 0 to 2 focuses none.
			// Each dot moves right by the focus image width plus four gaps.
			int x = xPtr;
		int y = SliceCanvas.height-(SliceCanvas.img_Point_Focus.getHeight() + (2*Const.gap));
		for (int count = 0; count < 3; count++) {
			if (count != circleNo)
			{
				g.drawImage(SliceCanvas.img_Point_Normal, x, y, 0);
				
			} 
			else {
				g.drawImage(SliceCanvas.img_Point_Focus, x, y, 0);
			}	
			x = x + SliceCanvas.img_Point_Focus.getWidth() + (4 * Const.gap);
		}
		
	}
	
	
}
