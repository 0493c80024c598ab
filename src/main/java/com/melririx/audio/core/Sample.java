package com.melririx.audio.core;

/**
 * One stereo frame: the left and right values, scaled into [-1, 1).
 */
public class Sample {
  double left;
  double right;

  public double getLeft() {
    return left;
  }

  public void setLeft(double left) {
    this.left = left;
  }

  public double getRight() {
    return right;
  }

  public void setRight(double right) {
    this.right = right;
  }
}
