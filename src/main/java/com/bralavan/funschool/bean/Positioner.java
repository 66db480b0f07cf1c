/*
 * Maps between a view of the given size and a fixed drawing area spanning x 0 to 1024 and y -124
 * to 900. The constructor fits that area inside the padded view with one uniform scale and centres
 * it. convertExternalPoint turns a view point back into area coordinates, flipping y.
 */
package com.bralavan.funschool.bean;

public class Positioner {

  private final float height;
  private final float scale;
  private final float xOffset;
  private final float yOffset;

  public Positioner(float width, float height, float padding) {
    this.height = height;

    Point minPoint = new Point(0, -124);
    Point maxPoint = new Point(1024, 900);

    float maxMinXDiff = (maxPoint.x - minPoint.x);
    float maxMinYDiff = (maxPoint.y - minPoint.y);

    float idealWidth = width - (2*padding);
    float idealHeight = height - (2*padding);

    float xScale = idealWidth/maxMinXDiff;
    float yScale = idealHeight/maxMinYDiff;
    // Taking the smaller scale keeps the aspect ratio; for a 1060 by 1060 view with padding 18
    // both scales are 1.0, giving xOffset 18 and yOffset 142.
    scale = Math.min(xScale, yScale);

    xOffset = padding + (minPoint.x * -1 * scale) + (idealWidth - (maxMinXDiff*scale))/2;
    yOffset = padding + (minPoint.y * -1 * scale) + (idealHeight - (maxMinYDiff*scale))/2;
  }

  public Point convertExternalPoint(Point viewPoint) {
    float x = (viewPoint.x - xOffset)/scale;
    float y = (this.height - yOffset - viewPoint.y)/scale;
    return new Point(x, y);
  }

}
