package com.melririx.ui.view;

/**
 * Implementations are handed the header once it is bound.
 */
public interface HeaderListener {

  /**
   * Receives the created header.
   * 
   * @param header
   *          The header.
   */
  void onHeaderBound(DialogHeader header);
}
