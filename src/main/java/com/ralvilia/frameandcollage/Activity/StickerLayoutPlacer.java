/*
 * Tilts and offsets photo stickers into fixed scrapbook layouts of 2 to 15 photos as the sticker
 * view reports each add. The only listener callback with a body is onStickerAdded. It gives the
 * new sticker the uri that MainActivity's two static lists pair with this placer's path, and
 * appends it to the activity's photoStickers. It then reads imageCount and nextSlot to pick a
 * rotation and an x and y offset, stores the offset in the activity's slotX and slotY, applies it
 * and advances nextSlot. Many offsets use the width or height of stickers already in
 * photoStickers, so adds must arrive one at a time in slot order.
 */
package com.ralvilia.frameandcollage.Activity;

import android.net.Uri;

import com.ralvilia.frameandcollage.PhotoSticker.StickerView;

import app.sticker.Sticker;

// Rotates and moves each newly added sticker into its slot of the current scrapbook layout.
class StickerLayoutPlacer implements StickerView.StickerListener {
    /**
     * Activity whose fields act as the shared layout state. This class reads imageCount,
     * canvasWidth, canvasHeight and photoStickers, and writes photoStickers, slotX, slotY and
     * nextSlot. Because it holds a reference rather than copies, those writes are what the
     * activity and any other placer built on the same activity see.
     */
    final ScrapBookActivity scrapBook;
    /**
     * Photo path this placer stands for; it is read only in onStickerAdded, so every sticker whose
     * add reaches this listener is given the uri found for this one path.
     */
    final String photoPath;

    /**
     * Only stores its arguments; imageCount, the canvas size and nextSlot are read when a sticker
     * is added, not when the placer is built.
     */
    StickerLayoutPlacer(ScrapBookActivity scrapBook, String photoPath) {
        this.scrapBook = scrapBook;
        this.photoPath = photoPath;
    }

    /**
     * Empty: a press on a sticker changes no layout field here.
     */
    @Override
    public void onStickerDown(Sticker sticker) {

    }

    /**
     * Empty: releasing a sticker leaves slotX, slotY and nextSlot as they were.
     */
    @Override
    public void onStickerUp(Sticker sticker) {

    }

    /**
     * Empty: dragging does not update the offsets or photoStickers, so later slots still measure
     * against stickers as they were added.
     */
    @Override
    public void onStickerMove(Sticker sticker) {

    }

    /**
     * Empty: a flip is not reflected in any field this class keeps.
     */
    @Override
    public void onStickerFlip(Sticker sticker) {

    }

    /**
     * Empty: this handler neither removes the sticker from photoStickers nor lowers nextSlot.
     */
    @Override
    public void onStickerDelete(Sticker sticker) {

    }

    /**
     * Empty: this handler does not reorder photoStickers, whose order here is the order of adds.
     */
    @Override
    public void onStickerLayerChanged(Sticker sticker) {

    }

    /**
     * Empty: a double tap starts no placement.
     */
    @Override
    public void onStickerDoubleTap(Sticker sticker) {

    }

    /**
     * Applies steps in a fixed order: attach the uri, append to photoStickers, rotate and choose
     * offsets for slot nextSlot of layout imageCount, translate, then advance nextSlot. Its
     * effects land only on the sticker's matrix and the activity's fields.
     */
    @Override
    public void onStickerAdded(Sticker sticker) {
        // indexOf returns the position of the first path equal to photoPath, and that position is
        // then read from selectedPhotoUris. The two lists must therefore line up index by index,
        // and duplicate paths always get the first one's uri. The element is cast to Uri, so an
        // element of another type throws ClassCastException here, before the sticker joins
        // photoStickers.
        sticker.setImageUri((Uri) MainActivity.selectedPhotoUris.get(MainActivity.selectedPhotoPaths.indexOf(photoPath)));
        // This add must stay ahead of the layout branches below. Many of them read
        // photoStickers.get(nextSlot - 1), and that is this sticker's own size only if it is
        // already in the list. Branches that read lower indices, such as get(0) for a row height,
        // also need those earlier stickers to have been added through this method.
        scrapBook.photoStickers.add(sticker);
        // False when the layout has no slot for this position: the sticker is not moved.
        boolean positioned = true;
        // imageCount chooses the layout and nextSlot the 1-based slot within it. Each layout
        // handles slots 1 through imageCount, and any other nextSlot leaves positioned false.
        if (scrapBook.imageCount == 2) {
            // Two-photo layout: slot 1 leans one way with a fixed (50, 80) shift, slot 2 leans the
            // other way at the canvas midpoint. Neither slot reads another sticker's size, so they
            // do not depend on earlier adds.
            if (scrapBook.nextSlot == 1) {
                // postRotate on the sticker's own matrix turns it about the point getCenterPoint
                // reports. On Android's y-down canvas a positive angle turns clockwise, so the +5
                // and -5 slots lean opposite ways.
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 50;
                scrapBook.slotY = 80;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Derived from the canvas alone: on a 1080 by 1920 canvas this gives 540 and 960.
                scrapBook.slotX = scrapBook.canvasWidth / 2;
                scrapBook.slotY = scrapBook.canvasHeight / 2;
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 3) {
            // Three-photo layout with tilts alternating +5, -5, +5 and offsets taken only from the
            // canvas. On 1080 by 1920 they are (50, 50), (540, 80) and (270, 960).
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 50;
                scrapBook.slotY = 50;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 2;
                scrapBook.slotY = 80;
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 4;
                scrapBook.slotY = scrapBook.canvasHeight / 2;
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 4) {
            // Four-photo layout: slot 1 shifts by a quarter of the width (270 at 1080) and 70
            // down. Slots 2 and 3 share a second row under the first sticker, and slot 4 sits at a
            // third of the width, bottom-aligned.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 4;
                scrapBook.slotY = 70;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // get(0) is the slot-1 sticker, so a first sticker 500 tall gives slotY 530. The
                // cast drops any fraction of the sum.
                scrapBook.slotY = (int) ((scrapBook.photoStickers.get(0).getHeight()) + 30);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Only x is set, right-aligned so the unrotated sticker ends at the canvas edge:
                // 1080 - 400 = 680. slotY keeps the y from slot 2, so the two share a row.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth());
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 3;
                // Bottom-aligned on this sticker's own height, read at index 3 just after its add:
                // 1920 - 450 = 1470, so its unrotated lower edge meets the canvas bottom.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(3).getHeight());
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 5) {
            // Five-photo layout: two across the top at y 50, one in the middle, and two along the
            // bottom. Right and bottom slots subtract the sticker's own width or height, read from
            // the entry just appended.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 30;
                scrapBook.slotY = 50;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(1).getWidth());
                scrapBook.slotY = 50;
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Dividing by 2.5 gives a double that the cast truncates: 1080 becomes 432 and
                // 1000 becomes 400. slotY at a third of the height is 640 for 1920.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = scrapBook.canvasHeight / 3;
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 30;
                // Left x of 30 matches slot 1, so slots 1 and 4 form a column; y subtracts this
                // sticker's own height.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(3).getHeight());
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Both offsets subtract this sticker's own size, so a 400 by 300 sticker on 1080
                // by 1920 gets (680, 1620), its unrotated corner on the canvas's bottom-right.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(4).getWidth());
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(4).getHeight());
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 6) {
            // Six-photo layout of three rows of two. Left slots use x 30 and right slots subtract
            // their own width. The top row is at y 10, the middle row 50 below the top stickers'
            // heights, and the bottom row is bottom-aligned. Slots 1 and 2 tilt by 5 degrees,
            // slots 3 to 6 by 10.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 30;
                scrapBook.slotY = 10;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Only x is written, so y is still the 10 set by slot 1 and the top pair stays
                // level.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(1).getWidth());
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(10.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 30;
                // Uses the slot-1 sticker's height: 500 gives y 550, which is 40 below its
                // unrotated bottom because slot 1 started at 10.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + 50);
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(-10.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(3).getWidth());
                // Here y is the second sticker's height plus the same 50, so this sticker lines
                // up with the left-hand slot when the top two heights match.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + 50);
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(10.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 30;
                // Bottom-left: its own height from get(4) is subtracted, so 400 on a 1920 canvas
                // gives y 1520.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(4).getHeight());
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-10.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(5).getWidth());
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(5).getHeight());
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 7) {
            // Seven-photo layout: three across at y 30, three in a second row, one at the bottom.
            // Column x offsets are 20, canvasWidth / 2.5, and the right edge less the sticker's
            // own width, which is 20, 432 and 680 for a 400-wide sticker on 1080.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Only x is set; y keeps the 30 from slot 1, and slot 3 relies on the same
                // carry-over.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth());
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // Each second-row slot takes the height of the sticker in the same column of row 1
                // plus 40, which is 10 below that sticker's bottom since row 1 starts at 30. Top
                // heights 500, 450 and 480 give y 540, 490 and 520, so the row is not level when
                // heights differ.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + 40);
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + 40);
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // x subtracts this sticker's own width from get(5), while y uses get(2), the
                // top-right sticker, so this slot stays under slot 3.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(5).getWidth());
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + 40);
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                // The single bottom slot shares the middle column's x, 432 at 1080, and is
                // bottom-aligned on its own height.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(6).getHeight());
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 8) {
            // Eight-photo layout: the same first two rows, slot for slot, as the seven-photo
            // layout, followed by two bottom slots.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth());
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + 40);
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + 40);
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(5).getWidth());
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + 40);
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // 1080 / 4.5 is 240; after truncation a width of 1000 gives 222.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 4.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(6).getHeight());
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // 1080 / 1.5 is 720. Both bottom slots subtract their own height, so they share a
                // row only when those heights match.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(7).getHeight());
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 9) {
            // Nine-photo layout as a three by three grid. Rows 1 and 2 follow the seven-photo
            // pattern except that slot 3 tilts -5 here. Row 3 repeats the x offsets 20,
            // canvasWidth / 2.5 and right edge less own width, bottom-aligned on each sticker's
            // own height.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth());
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + 40);
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + 40);
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(5).getWidth());
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + 40);
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(6).getHeight());
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(7).getHeight());
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Bottom-right on its own size; a sticker wider than the canvas gives a negative x
                // offset.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(8).getWidth());
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(8).getHeight());
            } else {
                positioned = false;
            }
        }
        else if (scrapBook.imageCount == 10) {
            // Ten-photo layout in three rows: three across the top at y 30, four in a middle band,
            // three along the bottom. The top and bottom rows use x 20, canvasWidth / 2.5, and the
            // right edge less the sticker's own width.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth());
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // 1920 / 2.5 gives 768. Slots 5, 6 and 7 set only x, so they inherit this y and
                // form one row.
                scrapBook.slotY = (int) (scrapBook.canvasHeight / 2.5);
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Packs the band left to right: a 300-wide slot-4 sticker starts at 20 and ends at
                // 320, so slot 5 starts at 330.
                scrapBook.slotX = (int) (scrapBook.photoStickers.get(3).getWidth() + 30);
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Adds both earlier band widths, so slot 6 starts where slot 5 ends: with widths
                // 300 and 280 that is 610, the same as 330 + 280.
                scrapBook.slotX = (int) (scrapBook.photoStickers.get(3).getWidth() + scrapBook.photoStickers.get(4).getWidth() + 30);
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Right-aligned on its own width, still at the band's y of canvasHeight / 2.5.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(6).getWidth());
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(7).getHeight());
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(8).getHeight());
            } else if (scrapBook.nextSlot == 10) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(9).getWidth());
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(9).getHeight());
            } else {
                positioned = false;
            }
        }
        else if (scrapBook.imageCount == 11) {
            // Eleven-photo layout: four across the top at y 30 (x 20, canvasWidth / 2.5,
            // canvasWidth / 1.5 and the right edge), three in a band, and four along the bottom.
            // On 1080 the two fixed fractions give 432 and 720.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Only x is set, 720 at 1080; y stays at 30 from slot 1.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.5);
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(3).getWidth());
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // Begins the middle band at 768 on a 1920-tall canvas. Slots 6 and 7 set only x
                // and share that y. Slot 6 sits at a fixed 432 rather than after slot 5's width.
                scrapBook.slotY = (int) (scrapBook.canvasHeight / 2.5);
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(6).getWidth());
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // The bottom-left slot is flush with the canvas bottom, while slots 9 to 11 are
                // raised another 50. With 400-tall stickers on 1920, y is 1520 here and 1470 for
                // the others.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(7).getHeight());
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                // The cast covers only the difference; the 50 is then subtracted as an int.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(8).getHeight()) - 50;
            } else if (scrapBook.nextSlot == 10) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(9).getHeight()) - 50;
            } else if (scrapBook.nextSlot == 11) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(10).getWidth());
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(10).getHeight()) - 50;
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 12) {
            // Twelve-photo layout as four rows of three. Columns sit at x 20, canvasWidth / 2.5,
            // and 30 in from the right edge after the sticker's own width. Row 1 is at y 30, rows
            // 2 and 3 stack the heights above in the same column plus 40, and row 4 is
            // bottom-aligned 20 up.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // The right column stops 30 short of the edge: 1080 - 400 - 30 = 650.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth()) - 30;
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // The cast binds to getHeight() before the + 40, which gives the same int as
                // casting the sum for a non-negative height. Because row 1 starts at 30, this row
                // begins 10 below slot 1's unrotated bottom.
                scrapBook.slotY = (int) scrapBook.photoStickers.get(0).getHeight() + 40;
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) scrapBook.photoStickers.get(1).getHeight() + 40;
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(5).getWidth()) - 30;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(2).getHeight() + 40;
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // Sums the two heights above in column 1 (slots 1 and 4) plus a single 40. This is
                // exactly where slot 4's unrotated bottom lies, so rows 2 and 3 touch: 500 and 450
                // give 990 = 540 + 450.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + scrapBook.photoStickers.get(3).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + scrapBook.photoStickers.get(4).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(8).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + scrapBook.photoStickers.get(5).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 10) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // Bottom row raised 20: 1920 - 400 - 20 = 1500.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(9).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 11) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(10).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 12) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // Both offsets come from this sticker's own size at get(11), setting its unrotated
                // corner 30 in from the right and 20 up from the bottom.
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(11).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(11).getHeight()) - 20;
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 13) {
            // Thirteen-photo layout: slots 1 to 9 match the twelve-photo layout, and the bottom
            // row holds four slots with x 20, canvasWidth / 2.5, canvasWidth / 1.5 and the right
            // edge less 30.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth()) - 30;
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(0).getHeight() + 40;
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) scrapBook.photoStickers.get(1).getHeight() + 40;
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(5).getWidth()) - 30;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(2).getHeight() + 40;
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + scrapBook.photoStickers.get(3).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + scrapBook.photoStickers.get(4).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(8).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + scrapBook.photoStickers.get(5).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 10) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(9).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 11) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(10).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 12) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // 1080 / 1.5 gives 720; like the rest of the bottom row it is raised 20 above its
                // own height.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.5);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(11).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 13) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(12).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(12).getHeight()) - 20;
            } else {
                positioned = false;
            }
        } else if (scrapBook.imageCount == 14) {
            // Fourteen-photo layout in four rows of 3, 4, 3 and 4. The four-wide rows use x 20,
            // canvasWidth / 3, canvasWidth / 1.8 and the right edge less 30, which is 20, 360, 600
            // and 650 for a 400-wide sticker on 1080. The three-wide rows use 20, canvasWidth /
            // 2.5 and the right edge less 30.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth()) - 30;
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(0).getHeight() + 40;
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 3;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(1).getHeight() + 40;
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // 1080 / 1.8 gives 600 after truncation.
                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.8);
                // Row 2 has four slots but row 1 only three, so slots 6 and 7 both hang under slot
                // 3, using its height plus 40.
                scrapBook.slotY = (int) scrapBook.photoStickers.get(2).getHeight() + 40;
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(6).getWidth()) - 30;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(2).getHeight() + 40;
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // Row 3 stacks two heights plus 40: slots 1 and 4 here, slots 2 and 5 for slot 9.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + scrapBook.photoStickers.get(3).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + scrapBook.photoStickers.get(4).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 10) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(9).getWidth()) - 30;
                // Adds the heights of slots 3 and 7, the right-hand sticker of each row above, so
                // this slot follows the right column.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + scrapBook.photoStickers.get(6).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 11) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                // The bottom row returns to four slots at the same x offsets as row 2, each raised
                // 20 above its own height.
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(10).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 12) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 3;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(11).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 13) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.8);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(12).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 14) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(13).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(13).getHeight()) - 20;
            } else {
                positioned = false;
            }
        }
        else if (scrapBook.imageCount == 15) {
            // Fifteen-photo layout in four rows of 3, 4, 4 and 4. The lower three rows use x 20,
            // canvasWidth / 3, canvasWidth / 1.8 and the right edge less 30. Row 1 is at y 30,
            // rows 2 and 3 stack column heights plus 40, and row 4 is bottom-aligned 20 up.
            if (scrapBook.nextSlot == 1) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = 30;
            } else if (scrapBook.nextSlot == 2) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 2.5);
            } else if (scrapBook.nextSlot == 3) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(2).getWidth()) - 30;
            } else if (scrapBook.nextSlot == 4) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(0).getHeight() + 40;
            } else if (scrapBook.nextSlot == 5) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 3;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(1).getHeight() + 40;
            } else if (scrapBook.nextSlot == 6) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.8);
                scrapBook.slotY = (int) scrapBook.photoStickers.get(2).getHeight() + 40;
            } else if (scrapBook.nextSlot == 7) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(6).getWidth()) - 30;
                scrapBook.slotY = (int) scrapBook.photoStickers.get(2).getHeight() + 40;
            } else if (scrapBook.nextSlot == 8) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(0).getHeight() + scrapBook.photoStickers.get(3).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 9) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 3;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(1).getHeight() + scrapBook.photoStickers.get(4).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 10) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.8);
                // Slot 10 adds the heights of slots 3 and 6 and slot 11 those of slots 3 and 7, so
                // both right-hand slots of row 3 hang under slot 3.
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + scrapBook.photoStickers.get(5).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 11) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(10).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.photoStickers.get(2).getHeight() + scrapBook.photoStickers.get(6).getHeight()) + 40;
            } else if (scrapBook.nextSlot == 12) {
                sticker.getMatrix().postRotate(5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = 20;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(11).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 13) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = scrapBook.canvasWidth / 3;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(12).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 14) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                scrapBook.slotX = (int) (scrapBook.canvasWidth / 1.8);
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(13).getHeight()) - 20;
            } else if (scrapBook.nextSlot == 15) {
                sticker.getMatrix().postRotate(-5.0f, sticker.getCenterPoint().x, sticker.getCenterPoint().y);

                // The largest layout's last slot reads its own size from get(14): a 400 by 300
                // sticker on 1080 by 1920 gets (650, 1600).
                scrapBook.slotX = (int) (scrapBook.canvasWidth - scrapBook.photoStickers.get(14).getWidth()) - 30;
                scrapBook.slotY = (int) (scrapBook.canvasHeight - scrapBook.photoStickers.get(14).getHeight()) - 20;
            } else {
                positioned = false;
            }
        } else {
            // An imageCount outside 2 to 15 leaves the sticker unrotated and unmoved, and nextSlot
            // does not advance. The sticker has still been given its uri and added to photoStickers
            // above.
            return;
        }
        // positioned is still true only after a branch matched a slot, and each such branch has
        // already rotated. The shift below therefore always follows that call's tilt.
        if (positioned) {
            // The post-concatenated shift is applied after the tilt, so the offsets move along the
            // canvas x and y axes, not the rotated ones. slotX is the x offset and slotY
            // the y offset. Both are scrapBook fields, so a branch that sets only one reuses
            // whatever the previous add left in the other.
            sticker.getMatrix().postTranslate(scrapBook.slotX, scrapBook.slotY);
        }
        // This advances to the next slot even when no branch matched, so nextSlot counts the
        // stickers added into the current layout. It only ever increases here. Once nextSlot
        // passes imageCount, every later add falls to positioned = false and stays where it was
        // dropped, unrotated.
        scrapBook.nextSlot++;
    }
}
