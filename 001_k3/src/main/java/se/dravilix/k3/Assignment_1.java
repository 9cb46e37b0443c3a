/*
 * Paints a fixed six-letter shape composition once, with no draw loop: colored rectangles and
 * triangles, partly cut away by white circles and arcs, set in columns letterWidth wide from the
 * left margin. Processing calls settings (window size) before setup, and all painting happens in
 * setup.
 */
package se.dravilix.k3;

import processing.core.PApplet;

public class Assignment_1 extends PApplet {
    int deepPurple = color(103,58,183);
    int red = color(211,47,47);
    int blue = color(64,196,255);
    int green = color(76,175,80);
    int yellow = color(255,235,59);
    int letterWidth = 100;
    /**
     * Height is 1.618 times the width: 161.8 for a width of 100.
     */
    float letterHeight = letterWidth * 1.618F;
    int margin = 30;
    /**
     * Integer width divided by the float PI gives about 31.83, the base circle diameter.
     */
    float ellipseSize = letterWidth / PI;

    @Override
    public void setup() {
        background(255,255,255);
        noStroke();
        // draw B
        fill(blue);
        rect(margin,margin, letterWidth, letterHeight);
        fill(255);
        // A white circle of diameter about 63.7, centered about 15.9 in from the top-right corner,
        // rounds off that corner of the blue block.
        ellipse(margin + letterWidth - ellipseSize/2, margin + ellipseSize/2, ellipseSize*2, ellipseSize*2);
        fill(deepPurple);
        // CHORD closes each arc with a straight edge. The two arcs fill the next column, centered
        // at x 180.
        arc(margin + letterWidth * 1.5F, margin + letterWidth/2, letterWidth, letterWidth, radians(90), radians(360), CHORD);
        arc(margin + letterWidth * 1.5F, margin + letterHeight - letterWidth/2, letterWidth, letterWidth, radians(-90), radians(180), CHORD);
        // draw a
        fill(red);
        rect(margin + letterWidth * 2,margin, letterWidth, letterHeight);
        fill(255);
        // Centered on the bottom edge, this circle cuts a half-circle notch.
        ellipse(margin + letterWidth * 2.5F, margin + letterHeight, ellipseSize , ellipseSize );
        ellipse(margin + letterWidth * 2.5F, margin + letterHeight * 0.618F, ellipseSize , ellipseSize );
        // draw n
        fill(yellow);
        triangle(margin + letterWidth * 3,margin, margin + letterWidth * 3, margin + letterHeight, margin + letterWidth * 4, margin + letterHeight);
        ellipse(margin + letterWidth * 4 - ellipseSize, margin + letterHeight * 0.618F, ellipseSize * 2, ellipseSize * 2);
        fill(255);
        ellipse(margin + letterWidth * 4 - ellipseSize, margin + letterHeight * 0.618F, ellipseSize, ellipseSize);
        // Turns the outline back on, because noStroke is still active, so the white line can cut
        // the yellow ring.
        stroke(255);strokeWeight(8);
        line(margin + letterWidth * 4 - ellipseSize, margin + letterHeight * 0.618F, margin + letterWidth * 4, margin + letterHeight * 0.618F);
        // Turns the outline off again so later shapes have no border.
        noStroke();
        // draw a
        fill(green);
        triangle(margin + letterWidth * 4,margin, margin + letterWidth * 4, margin + letterHeight, margin + letterWidth * 5 - ellipseSize/2, margin + letterHeight);
        ellipse(margin + letterWidth * 5 - ellipseSize/2, margin + letterHeight - ellipseSize/2, ellipseSize , ellipseSize );
        // draw B
        fill(blue);
        rect(margin + letterWidth * 5,margin, letterWidth, letterHeight);
        fill(255);
        ellipse(margin + letterWidth * 6 - ellipseSize/2, margin + ellipseSize/2, ellipseSize*2, ellipseSize*2);
    }

    @Override
    public void settings() {
        size(800,300);
    }

    public static void main(String[] passedArgs) {
        // Launches the sketch by class name. Processing then runs settings and setup.
        PApplet.main(Assignment_1.class.getName());
    }
}
