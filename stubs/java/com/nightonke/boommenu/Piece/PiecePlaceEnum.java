package com.nightonke.boommenu.Piece;

/**
 * Stand-in for the boom menu library's placements of the pieces drawn on the menu button.
 */
public enum PiecePlaceEnum {
    DOT_2_1
}
