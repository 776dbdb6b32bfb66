/*
 * Runs the player character of a tile-scrolling game: movement, jumping, gravity, swimming,
 * growth, collision with the tile window and the scrolling that follows. draw() paints the body
 * and any shield or power overlay, then calls update(). update() rebuilds the body box from the
 * view centre plus shiftX/shiftY and probes nearby tile objects to trim jumpHeight, vSpeed and
 * hSpeed. It then applies growth, water and gravity rules, and either scrolls the GameScreen2 map
 * or moves the player through shiftX/shiftY. Contact counts found in one update are published to
 * the GameScreen2.saved* fields at its end and steer the next one. Position, size, speeds and
 * power-up flags are static, shared by all instances and by saveState/loadState.
 */
import com.mascotcapsule.micro3d.v3.Util3D;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

// ###### Player2 ############################################
class Player2 {
	
	/**
	 * Sets the starting state for a size-0 player. Field initialisers have already run, so stsize
	 * is 8 and pixelsPerLevel is 3. shiftX and shiftY are static and are not reset here, so an
	 * offset left from earlier play or from loadState still moves the starting position.
	 */
	public Player2(){
		
		
		curWidth = stsize;
		curHeight = stsize;
		
		// Centres the 8 px box in the view and adds the shift: with viewX 0, viewWidth 176 and
		// shiftX 0 this gives 0 + 88 - 4 + 0 = 84. update() repeats this formula every frame, so
		// these values hold only until the first update.
		x = GameScreen2.viewX + GameScreen2.viewWidth / 2 - curWidth / 2 + shiftX;
		y = GameScreen2.viewY + GameScreen2.viewHeight / 2 - curHeight / 2 + shiftY;
		
		
		sizeLevel = 0;
		
		// The eye offset may travel one pixel beyond this limit in drawBody(); growth raises the
		// limit by sizeStep and shrinking restores it.
		move_eye_limit = max_move_eye_limit;
		
		maxspeed = 5;// player's horizontal max speed
		hSpeed = 0;// horizontal speed
		
		jumpStep = 0;
		ipDelay = false;
		
		GravityEffect = true;// switch between gravity on/off
		maxg = 16; // max gravity (max vSpeed)
		vSpeed = 0;// vertical speed
		
		// baseJumpHeight and jumpHeight start from StartJP (6); sizeDOWN returns baseJumpHeight to this
		// value.
		StartJP = 6;
		baseJumpHeight = StartJP;
		jumpHeight = baseJumpHeight;
		jumpDelay = false; // alters jumping velocity
		
		
		// dying is the request and dead the state: update() turns dying into dead, and draw()
		// switches to the explosion while dead holds.
		dead = false;
		dying = false;
		
		// walkFrames is a one-hot ring with exactly one slot true. nextWalkFrame() picks its
		// branch by the true slot, so starting with no slot true would leave the walk frame stuck.
		walkFrames[0] = true;
		walkFrames[1] = false;
		walkFrames[2] = false;
		walkFrames[3] = false;
		
		// shieldFrames is the same kind of one-hot ring with three slots, cycled by
		// nextShieldFrame().
		shieldFrames[0] = true;
		shieldFrames[1] = false;
		shieldFrames[2] = false;
		
		move_left = false;//moving left
		move_right = false;//moving right
		
		speedStep = 2;
		
		OnWater = false;// on/off water effects 
		
		// stable marks a player resting at the water surface; afloat records that the first
		// floating frame has already run. Both are handled by the off-water branch of update().
		stable = false;
		afloat = false;
		ipDelay = false;
		jumpStep = 0;
		impulse = 0;
		start_jump = false;
		jumping = false;//control jumps
		going_up = false;
		
		// The touch and water counters are summed over the scanned tiles during update() and
		// zeroed after being copied to GameScreen2.
		touchUp = 0;
		touchDown = 0;
		touchLeft = 0;
		touchRight = 0;
		water = 0;
		waterbellow = 0;
		atSurface = 0;
		
		scanStartX = 0;//for tiles scanning
		// Scan bounds are inclusive, so windowCols + 1 columns and windowRows + 1 rows are
		// scanned; tileObjects needs at least that many or the scan throws.
		scanEndX = GameScreen2.windowCols;//for tiles scanning
		
		scanStartY = 0;//for tiles scanning
		scanEndY = GameScreen2.windowRows;//for tiles scanning
		
		scanY = 0;//helper
		scanX = 0;//helper
		offsetX = 0;//helper
		offsetY = 0;//helper
		
		up = false;// moving up (jumps)
		down = false;// moving down (fall)
		left = false;// moving left
		right = false;// moving right
		slow = false;// must slow down?
		
		move_eye_up = false;
		move_eye_down = false;
		move_eye_left = false;
		move_eye_right = false;
		
		eyeX = 0;
		eyeY = 0;
		
		// Growth and shrink are requests consumed by the next update(); sizeUP changes the size
		// only if sizeStep has been set as well.
		sizeUP = false;
		sizeDOWN = false;
		shielded = false;
		powered = false;
		
		
		// Fills all twelve slots of the static destroyed table; being static, it is shared by
		// every instance and rewritten with the same values on each construction.
		destroyed[0] = 7;
		destroyed[1] = 9;
		destroyed[2] = 12;
		destroyed[3] = 13;
		destroyed[4] = 15;
		destroyed[5] = 17;
		destroyed[6] = 20;
		destroyed[7] = 22;
		destroyed[8] = 24;
		destroyed[9] = 26;
		destroyed[10] = 28;
		destroyed[11] = 30;
	}
	
	
	/**
	 * Death animation: eight magenta circles, one per direction (0 up, then clockwise to 7
	 * up-left), each moved 10 px per call. The circle size uses sizeLevel, not sizeLevel*pixelsPerLevel. When
	 * circle 7 passes the view's top the animation ends. On level 14 with killCount 48, dead is
	 * cleared; otherwise a skip is requested unless GameScreen2.hit is set.
	 */
	public final void drawExplosion(Graphics g){
			
			// The four direction flags are cleared on every explosion frame, so none is still set
			// when dead is cleared and draw() goes back to calling update().
			up = false;
			down = false; 
			right = false;
			left = false; 
			
			// Each straight circle moves 10 px per call on one axis; each diagonal moves 10 px on
			// both axes, about 14 px in distance.
			int stepy = 10;
			
			for(int a=0; a<8; a++) {
				
				g.setColor(255, 0, 255);
				
				// update() zeroes sizeLevel when it sets dead, so with stsize 8 the circles are (8
				// + 0) / 2 = 4 px across. The offsets accumulate between calls, and each circle is
				// drawn before it moves.
				g.fillArc(
					x + expX[a], y + expY[a], (stsize+sizeLevel)/2, (stsize+sizeLevel)/2, 0, 360
				);
				
				switch(a) {
					case 0: expY[a] -= stepy; break;
					case 1: expY[a] -= stepy; break;
					// Circles 2 and 6 have expY pinned to 0 so they stay level with the body; the
					// second switch does the same on x for circles 0 and 4.
					case 2: expY[a] = 0; break;
					case 3: expY[a] += stepy; break;
				
					case 4: expY[a] += stepy; break;
					case 5: expY[a] += stepy; break;
					case 6: expY[a] = 0; break;
					case 7: expY[a] -= stepy; break;
				}
				
				switch(a) {
					case 0: expX[a] = 0; break;
					case 1: expX[a] += stepy; break;
					case 2: expX[a] += stepy; break;
					case 3: expX[a] += stepy; break;
				
					case 4: expX[a] = 0; break;
					case 5: expX[a] -= stepy; break;
					case 6: expX[a] -= stepy; break;
					case 7: expX[a] -= stepy; break;
				}
				
				// The end test uses circle 7, which rises 10 px per call. Example: with y 84 px
				// below viewY, expY[7] is -90 after nine calls and 84 - 90 < 0 ends the animation.
				// The test sits inside the loop, so it is checked once per circle.
				if(y + expY[7]< GameScreen2.viewY ){
					if(GameScreen2.currentLevel == 14 && GameScreen2.killCount == 48){
						dying = false;
						dead = false;
					}else{
						// Here dead stays true, so draw() keeps calling this method. Because
						// expY[7] only grows more negative, the test and the skip request repeat
						// on every later frame until dead is cleared.
						if(!GameScreen2.hit) GameScreen2.skipRequested=true;
						dying = false;
					}
				}
				
							
			}
	}
	
	
	/**
	 * Draws frame 6 offset by the eye shift eyeX/eyeY. A released direction eases the offset
	 * one pixel per frame until it crosses 0, then clears its flag. A held direction pushes it one
	 * pixel per frame to one past move_eye_limit; a limit of 1 lets eyeY reach -2 or 2.
	 */
	public final void drawBody(Graphics g) {
				
				if(!dead){
					
					// The eyes are frame 6 of the same sprite set as the body, drawn half a body
					// height above y plus the eye offset.
					GameScreen2.frameSprites[sizeLevel].drawFrame(x + eyeX, y - curHeight / 2 + eyeY, 6, 0, g);
					
					// Each axis has an if/else-if pair, so one frame makes at most one vertical
					// and one horizontal easing step; the hold cases below follow the same
					// pattern.
					if(!up && move_eye_up) {
						if(eyeY<= 0){
						eyeY++;
						}else{
						move_eye_up = false;
						}
					}else if(!down && move_eye_down) {
						if(eyeY >= 0) {
							eyeY--;
						}else{
							move_eye_down = false;
						}
					}

					if(!left && move_eye_left) {
						if(eyeX <= 0) {
						eyeX++;
						}else{
						move_eye_left = false;
						}
					}else if(!right && move_eye_right) {
						if(eyeX >= 0) {
							eyeX--;
						}else{
							move_eye_right = false;
						}
					}
					
					// move_eye_limit grows with each growth in update(), so a larger body lets the
					// eyes travel further: after a growth of sizeStep 2 the limit is 3 and eyeY
					// can reach -4 or 4.
					if(up && move_eye_up) {
						if(eyeY >= -move_eye_limit) {
							eyeY--;
						}
					}else if(down && move_eye_down) {
						if(eyeY <= move_eye_limit){
							eyeY++;
						}
					}

					if(left && move_eye_left) {
						if(eyeX >= -move_eye_limit) {
							eyeX--;
						}
					}else if(right && move_eye_right) {
						if(eyeX <= move_eye_limit){
							eyeX++;
						}
					}
				}
		}
								
								
	//walk animation						
	public final void nextWalkFrame() {
								
		// Each branch publishes the current slot as frame_numberX, then moves the hot flag one
		// step. The order is forward (0, 1, 2, 3, 0) normally and backward (0, 3, 2, 1, 0) while
		// left is set. The second test in each guard matters only if more than one flag is true.
		if(walkFrames[0] && !walkFrames[1]) {
			
			frame_numberX = 0;
				
				if(left) {
					walkFrames[0] = false;
					walkFrames[3] = true;
					
				}else{
					walkFrames[0] = false;
					walkFrames[1] = true;
				}
		}else if(walkFrames[1] && !walkFrames[2]) {
			
			frame_numberX = 1;
				
				if(left) {
					walkFrames[1] = false;
					walkFrames[0] = true;
					
				}else{
					walkFrames[1] = false;
					walkFrames[2] = true;
				}
		}else if(walkFrames[2] && !walkFrames[3]) {
			
			frame_numberX = 2;
				
				if(left) {
					walkFrames[2] = false;
					walkFrames[1] = true;
					
				}else{
					walkFrames[2] = false;
					walkFrames[3] = true;
				}
		}else if(walkFrames[3] && !walkFrames[0]) {
			
			frame_numberX = 3;
				
				if(left) {
					walkFrames[3] = false;
					walkFrames[2] = true;
					
				}else{
					walkFrames[3] = false;
					walkFrames[0] = true;
				}
		}
	}

	

	//shield & power animation
	public final void nextShieldFrame() {
		
		// Publishes the current slot as frame_numberX2 and moves to the next, giving frames 0, 1,
		// 2, 0, ... one step per draw() call.
		if(shieldFrames[0] && !shieldFrames[1]) {
			
			frame_numberX2 = 0;
			shieldFrames[0] = false;
			shieldFrames[1] = true;
	
		}else if(shieldFrames[1] && !shieldFrames[2]) {
			
			frame_numberX2 = 1;
			shieldFrames[1] = false;
			shieldFrames[2] = true;
			
		}else if(shieldFrames[2] && !shieldFrames[0]) {
			
			frame_numberX2 = 2;
			shieldFrames[2] = false;
			shieldFrames[0] = true;
			
		}
		
	}
	
	
	/**
	 * Drawing comes before update(), so each frame paints the position computed on the previous
	 * frame. While dead, update() is not called: physics, scrolling and the published contact
	 * counts stay frozen and only the explosion advances.
	 */
	public final void draw(Graphics g) {

		if(!dead){
			
			GameScreen2.frameSprites[sizeLevel].drawFrame(x, y, frame_numberX, 0, g);
			
			if(shielded || powered){
				// Shield and power share one frame counter, advanced once per draw even when both
				// show. They differ only in the drawFrame argument 0 versus 1 and are both drawn 1
				// px up and left of the body.
				nextShieldFrame();
				if(shielded) GameScreen2.smallFrameSprites[sizeLevel].drawFrame(x-1, y-1, frame_numberX2, 0, g);
				if(powered) GameScreen2.smallFrameSprites[sizeLevel].drawFrame(x-1, y-1, frame_numberX2, 1, g);
			}
			
			
			update();
			
		}else{
			
			drawExplosion(g);

		}
		
	}
	
	
	/**
	 * Distance from (x + xo, y + yo) to (tox, toy), using Util3D's integer square root; dx and dy
	 * are left in the fields. Example: x 4, y 2, xo 3, yo 4 and target (10, 10) give dx 3, dy 4
	 * and a result of 5.
	 */
	public final int distanceTo(int tox, int toy, int xo, int yo) {
		dx = tox - (x + xo);
		dy = toy - y - yo;

		return Util3D.sqrt(dx * dx + dy * dy);
	}
	
	
	/**
	 * One physics step in a fixed order. It rebuilds size and position, scans tiles to trim speeds
	 * and count contacts, and applies growth and shrink, then water or gravity, then horizontal
	 * acceleration. Next it scrolls or shifts for up, down, left and right, publishes contacts and
	 * recomputes x and y from the shifts. Reordering these steps changes which frame's contacts
	 * each step sees.
	 */
	public final void update() {
		
		
		// This local minxp hides the field of the same name; only the local is read by the probes
		// below.
		int minxp = 0;
		
		//scaling and update player coordinates: (x,y) is the middle coordinates value when scaling
		curWidth = stsize + sizeLevel * pixelsPerLevel;
		curHeight = stsize + sizeLevel *pixelsPerLevel;
		
		// With the default stsize 8 and pixelsPerLevel 3, only sizeLevel 0 gives a width of 10 or less.
		// minxp then widens the right-side probe by 3 px. For scale, sizeLevel 11 gives a width of 8
		// + 33 = 41.
		if(curWidth <= 10){
		minxp=3;
		}
		
		// x and y are rebuilt before scanning, so the probes use the current size even if
		// sizeLevel changed since the last frame.
		x = GameScreen2.viewX + GameScreen2.viewWidth / 2 - curWidth / 2 + shiftX;
		y = GameScreen2.viewY + GameScreen2.viewHeight / 2 - curHeight / 2 + shiftY;
		
		
		
		int playerMiddleX = x + curWidth/2;
		int playerMiddleY = y + curHeight/2;
		
		
		//touchUp, touchDown, touchLeft, touchRight: collision counts gathered from the scanned tiles
		//water, waterbellow: count of water tiles around the player
		//atSurface: set when the player reaches the water surface while moving up
		
		for(scanY = scanStartY; scanY <= scanEndY; scanY++) {
			
			// tileObjects is indexed in window coordinates, while tiles covers the whole map and
			// is reached by adding windowRow and windowCol.
			for(scanX = scanStartX; scanX <= scanEndX; scanX++) {
				
				// Only present objects over a non-zero map tile with fplan set take part; every
				// other cell adds nothing to the counts.
				if(GameScreen2.tileObjects[scanY][scanX] != null
							&& 
							GameScreen2.tiles[GameScreen2.windowRow + scanY][GameScreen2.windowCol + scanX] != 0 
							&& 
							GameScreen2.tileObjects[scanY][scanX].fplan){
					
					// Each object's contact flags are reset before testing and added to the
					// player's counters at the end of this iteration, so they reflect only this
					// frame's tests.
					GameScreen2.tileObjects[scanY][scanX].cYup			// number of collisions of the object with Player2 top
					= GameScreen2.tileObjects[scanY][scanX].cYdown		// number of collisions of the object with Player2 bottom
					= GameScreen2.tileObjects[scanY][scanX].cXleft 		// number of collisions of the object with Player2 left
					= GameScreen2.tileObjects[scanY][scanX].cXright	// number of collisions of the object with Player2 right
					= GameScreen2.tileObjects[scanY][scanX].water			// number of collisions of the object with Player2 water
					= GameScreen2.tileObjects[scanY][scanX].waterbellow
					= 0;
					
					// Type 5 objects take the water branch below; all other types go through the
					// solid, hazard and bonus probes.
					if(GameScreen2.tileObjects[scanY][scanX].type != 5){
					
							if(up) {										// if player is moving up
							
								// Moves the top edge up one pixel at a time through the jump's
								// reach; the first offset that meets a blocking tile becomes the
								// new jumpHeight, so the rise stops flush under it. Example with
								// GameObject.sizeY 16: tile y 40 and player y 60 block at offsetY
								// 4, since 60 - 4 <= 56, so jumpHeight becomes 4.
								for(offsetY = 0; offsetY <= jumpHeight; offsetY++) {
									
									// With the default pixelsPerLevel of 3, a curWidth of 29 or more
									// means sizeLevel is at least 7. On level 7 such a player uses a
									// taller probe, 10 px beyond its width, and only type 1 tiles
									// stop the jump.
									if(curWidth>=29 && GameScreen2.currentLevel==7){
										
										int extraReach = 0;
										
										if(GameScreen2.currentLevel==7){
											extraReach = 10;
										}
										
										if(GameScreen2.currentLevel==12){
											extraReach = 3;
										}
										
										// The probe compares against the tile's middle rather than
										// its bottom, and the player's top must not be above the
										// tile's top.
										if(
											y >= GameScreen2.tileObjects[scanY][scanX].y 
											&&
											x + curWidth > GameScreen2.tileObjects[scanY][scanX].x
											&&
											x < GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX
											&&
											y - offsetY - curWidth - extraReach <= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2
										) {
											if(GameScreen2.tileObjects[scanY][scanX].type == 1){
												
												jumpHeight=offsetY;
												
												
												GameScreen2.tileObjects[scanY][scanX].cYup = 1;
												
												// When the tile already blocks at offset 0, shiftY
												// grows by 3, moving the player 3 px down at the
												// next position rebuild.
												if(offsetY == 0) shiftY += 3;
												
												break;
											}
										}
									}else{
										
										// Horizontal overlap, the raised top reaching the tile's
										// bottom, and the player's top not above the tile's
										// middle; the last test keeps tiles the player is already
										// beside from acting as a ceiling.
										if(
											x + curWidth > GameScreen2.tileObjects[scanY][scanX].x
											&&
											x < GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX
											&&
											y - offsetY <= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
											&&
											y >= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2
											
										) {
											// A type 2 tile blocks only while not destroyed once
											// sizeLevel is 4 or more, and is then marked beinghit.
											// With a smaller sizeLevel this test fails and the tile
											// falls through to the type<7 branch, where it blocks
											// like a plain solid tile. Type 3 works the same way,
											// keyed on powered.
											if(GameScreen2.tileObjects[scanY][scanX].type==2
											&& sizeLevel>=4) {
												if(!GameScreen2.tileObjects[scanY][scanX].destroyed){
													jumpHeight=offsetY;
													GameScreen2.tileObjects[scanY][scanX].cYup = 1;
												}
												GameScreen2.tileObjects[scanY][scanX].beinghit = true;
											} else if(GameScreen2.tileObjects[scanY][scanX].type==3
											&& powered) {
												if(!GameScreen2.tileObjects[scanY][scanX].destroyed){
													jumpHeight=offsetY;
													GameScreen2.tileObjects[scanY][scanX].cYup = 1;
												}
												GameScreen2.tileObjects[scanY][scanX].beinghit = true;
											} else if(GameScreen2.tileObjects[scanY][scanX].type==4) {
												// A hazard neither trims jumpHeight nor ends the
												// probe, so dying is set and the probe goes on to
												// later offsets.
												dying=true;
											} else if(GameScreen2.tileObjects[scanY][scanX].type<7) {
													
												jumpHeight=offsetY;
												
												GameScreen2.tileObjects[scanY][scanX].cYup = 1;
												// On level 8 the single tile at orgx 4, orgy 9
												// cancels the whole rise for a player at sizeLevel 6
												// or more, even when a gap was found.
												if(GameScreen2.currentLevel==8 && GameScreen2.tileObjects[scanY][scanX].orgx == 4 && GameScreen2.tileObjects[scanY][scanX].orgy == 9 && sizeLevel>=6 ){
													jumpHeight = 0; 
												}
												if(GameScreen2.currentLevel==11){
													// On level 11 six tiles (orgx 7 or 8, orgy 7 to 9)
													// cancel the rise for sizeLevel 7 or more and push
													// the player 4 px down through shiftY.
													if(GameScreen2.tileObjects[scanY][scanX].orgx == 7 && (GameScreen2.tileObjects[scanY][scanX].orgy == 8 || GameScreen2.tileObjects[scanY][scanX].orgy == 9 || GameScreen2.tileObjects[scanY][scanX].orgy == 7) && sizeLevel>=7 ){
														jumpHeight = 0; 
														shiftY += 4;
													}
													if(GameScreen2.tileObjects[scanY][scanX].orgx == 8 && (GameScreen2.tileObjects[scanY][scanX].orgy == 7 || GameScreen2.tileObjects[scanY][scanX].orgy == 8 || GameScreen2.tileObjects[scanY][scanX].orgy == 9) && sizeLevel>=7 ){
														jumpHeight = 0; 
														shiftY += 4;
													}
												}
												// Ends the probe at the nearest plain blocking tile.
												// The type 2 and 3 branches do not break, but
												// lowering jumpHeight to offsetY makes the loop
												// bound end the probe after that step.
												break;
											} else {
												// Types 7 and above are picked up on contact and do
												// not block.
												GameScreen2.tileObjects[scanY][scanX].bonuspicked = true;
											}
										}
									}
								}
							}
							
							// The downward probe runs whether or not the player is falling. Even
							// with vSpeed 0, offset 0 finds a tile the feet rest on and sets
							// cYdown; summed into touchDown and published as savedTouchDown, that
							// contact tells the next frame the player is grounded. Example: vSpeed
							// 5 with a 2 px gap trims vSpeed to 2.
							for(offsetY = 0; offsetY <= vSpeed; offsetY++) {

								if(
									x + curWidth > GameScreen2.tileObjects[scanY][scanX].x
									&&
									x < GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX
									&&
									y + curHeight + offsetY >= GameScreen2.tileObjects[scanY][scanX].y
									&&
									y <= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2
									
								) {
									// Breakable types follow the same rule as in the upward probe:
									// type 2 needs sizeLevel 4 or more and type 3 needs powered;
									// otherwise they fall through to the plain-solid branch.
									if(GameScreen2.tileObjects[scanY][scanX].type==2
									&& sizeLevel>=4 ) {
										if(!GameScreen2.tileObjects[scanY][scanX].destroyed){
											vSpeed=offsetY;
											
											GameScreen2.tileObjects[scanY][scanX].cYdown = 1;
										}
										GameScreen2.tileObjects[scanY][scanX].beinghit = true;
									}else if(GameScreen2.tileObjects[scanY][scanX].type==3
									&& powered ) {
										if(!GameScreen2.tileObjects[scanY][scanX].destroyed){
											vSpeed=offsetY;
												
											GameScreen2.tileObjects[scanY][scanX].cYdown = 1;
										}
										GameScreen2.tileObjects[scanY][scanX].beinghit = true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type==4) {
										dying = true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type<7) {
											vSpeed=offsetY;
											
											GameScreen2.tileObjects[scanY][scanX].cYdown = 1;
										
											break;
									} else {
										GameScreen2.tileObjects[scanY][scanX].bonuspicked = true;
									}
								}
							}

							// Left-side probe over hSpeed pixels, run in either direction of
							// travel since hSpeed has no sign; the player's left edge must be
							// right of the tile's middle. minxp is subtracted on both sides here,
							// so it cancels and the test is x - offsetX against the tile's right
							// edge.
							for(offsetX = 0; offsetX <= hSpeed; offsetX++) {
								
								if(
									
									y + curHeight > GameScreen2.tileObjects[scanY][scanX].y
									&&
									y < GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
									&&
									x -offsetX - minxp <= GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX - minxp
									&&
									x > GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX/2
								) {
									if(GameScreen2.tileObjects[scanY][scanX].type==2
									&& sizeLevel>=4) {
										if(!GameScreen2.tileObjects[scanY][scanX].destroyed){	
											hSpeed=offsetX;
											
											GameScreen2.tileObjects[scanY][scanX].cXleft  = 1;
										}
										GameScreen2.tileObjects[scanY][scanX].beinghit = true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type==3
									&& powered) {
										if(!GameScreen2.tileObjects[scanY][scanX].destroyed){	
											hSpeed=offsetX;
											
											GameScreen2.tileObjects[scanY][scanX].cXleft  = 1;
										}
										GameScreen2.tileObjects[scanY][scanX].beinghit = true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type==4) {
										dying=true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type>=7) {
										GameScreen2.tileObjects[scanY][scanX].bonuspicked = true;
									} else {
													
										// A plain solid trims hSpeed to the gap and counts a left
										// contact; this includes type 2 below sizeLevel 4 and type
										// 3 while not powered.
										hSpeed=offsetX;
										
										GameScreen2.tileObjects[scanY][scanX].cXleft  = 1;
									}
									
									// While also moving vertically, three points half a tile left
									// of the tile's x are tested: at the tile's middle height,
									// half a tile above its top, and at its top.
									if(
									up || down
									) {
										int reach;
										
										if(up){
											reach=jumpHeight;
										}else{
											reach=vSpeed;
										}
										
										
										int playerTopMiddleX = GameScreen2.tileObjects[scanY][scanX].x - GameObject.sizeX/2;
										int playerTopMiddleY = GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2;
										
										int playerTopX = GameScreen2.tileObjects[scanY][scanX].x - GameObject.sizeX/2;
										int playerTopY = GameScreen2.tileObjects[scanY][scanX].y - GameObject.sizeY/2;
										
										int playerBottomX = GameScreen2.tileObjects[scanY][scanX].x - GameObject.sizeX/2;
										int playerBottomY = GameScreen2.tileObjects[scanY][scanX].y;
										
										
										if(up){
										
											for(offsetY = 0; offsetY <= reach; offsetY++){
												
												int distanceX = distanceTo(playerTopX, playerTopY, offsetX, offsetY);
												int distanceY = distanceTo(playerTopMiddleX, playerTopMiddleY, offsetX, offsetY);
												int distanceZ = distanceTo(playerBottomX, playerBottomY, offsetX, offsetY);
													
												// A point within curWidth/2 - 2 px of the moving
												// corner, but not on it, cuts the jump to one step
												// short, slows by one and nudges the player left: x
												// by 1 now, shiftX by 2 for the next rebuild. With
												// curWidth 8 that means a distance of 1 or 2. At
												// offsetY 0 jumpHeight becomes -1, which the jumping
												// block treats as spent.
												if(curWidth/2-distanceX>=2 && distanceX > 0) { 
												
													jumpHeight=offsetY-1;
													hSpeed--;
													x--;
													shiftX-=2;
													
													break;
													
												}else if(curWidth/2-distanceY>=2 && distanceY > 0) { 
												
													jumpHeight=offsetY-1;
													hSpeed--;
													x--;
													shiftX-=2;
													
													break;
													
												}else if(curWidth/2-distanceZ>=2 && distanceZ > 0) { 
												
													jumpHeight=offsetY-1;
													hSpeed--;
													x--;
													shiftX-=2;
													
													break;
												}			
											}
										}	
									}
								}
							}

							// Right-side probe: the right edge plus offsetX must reach the tile's
							// left edge less minxp, and the player's left edge must not be past
							// the tile's middle. Example: curWidth 8 and minxp 3 register contact
							// at offsetX 0 once the gap is 3 px or less.
							for(offsetX = 0; offsetX <= hSpeed; offsetX++) {
								
								if(
									
									y + curHeight > GameScreen2.tileObjects[scanY][scanX].y
									&&
									y < GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
									&&
									x + curWidth + offsetX >= GameScreen2.tileObjects[scanY][scanX].x - minxp
									&&
									x <= GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX/2
								) {
									if(GameScreen2.tileObjects[scanY][scanX].type==2
									&& sizeLevel>=4)  {
										if(!GameScreen2.tileObjects[scanY][scanX].destroyed){
											hSpeed=offsetX;
											
											GameScreen2.tileObjects[scanY][scanX].cXright = 1;
										}
										GameScreen2.tileObjects[scanY][scanX].beinghit = true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type==3
									&& powered)  {
										if(!GameScreen2.tileObjects[scanY][scanX].destroyed){
											hSpeed=offsetX;
											
											GameScreen2.tileObjects[scanY][scanX].cXright = 1;
										}
										GameScreen2.tileObjects[scanY][scanX].beinghit = true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type==4) {
										dying=true;
									} else if(GameScreen2.tileObjects[scanY][scanX].type>=7) {
										GameScreen2.tileObjects[scanY][scanX].bonuspicked = true;
									} else {
										hSpeed=offsetX;
										
										GameScreen2.tileObjects[scanY][scanX].cXright = 1;
									}
									
									if(
									up || down
									) {
										
										int playerTopMiddleX = GameScreen2.tileObjects[scanY][scanX].x - GameObject.sizeX/2;
										int playerTopMiddleY = GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2;
										
										int playerBottomX = GameScreen2.tileObjects[scanY][scanX].x - GameObject.sizeX/2;
										int playerBottomY = GameScreen2.tileObjects[scanY][scanX].y - GameObject.sizeY/2;
										
										
										if(up){
											
											// While rising, a corner point within curWidth of the
											// player's top-left, with both speeds non-zero, zeroes
											// hSpeed and vSpeed and pulls the player 1 px left
											// through shiftX.
											for(offsetY = 0; offsetY <= jumpHeight; offsetY++){
												
												int squareX = playerTopMiddleX - x - offsetX;//delta X
												int squareY = playerTopMiddleY - y - offsetY;//delta Y 
												int sqrt = Util3D.sqrt(squareX * squareX + squareY * squareY);
												
												if(sqrt<curWidth && sqrt > 0) { 
													if(hSpeed != 0 && jumpHeight != 0){
														vSpeed = 0;
														
														shiftX--;
														hSpeed = 0;
													}
												}
											}
										}
										
										if(down){
											// While falling, the offset is added to the vertical
											// difference instead of subtracted. A fall faster than
											// 1 px per frame with horizontal motion is stopped and
											// the player pulled 2 px left; zeroing vSpeed also
											// ends this loop, whose bound is vSpeed.
											for(offsetY = 0; offsetY <= vSpeed; offsetY++){
												
												int squareX = playerTopMiddleX - x - offsetX;//delta X
												int squareY = playerTopMiddleY - y + offsetY;//delta Y 
												int sqrt = Util3D.sqrt(squareX * squareX + squareY * squareY);
												
												if(sqrt<=curWidth && sqrt > 0) { 
													if(vSpeed > 1 && hSpeed != 0){
														vSpeed = 0;
														shiftX-=2;
														hSpeed = 0;
													}
												}
											}
										}
									}
								}
							}
					
					}else{
						
						
						// Water test: horizontal overlap up to the tile's middle, the player's
						// bottom at or below the tile's middle, and its top not below the tile's
						// bottom.
						if(
							x + curWidth>= GameScreen2.tileObjects[scanY][scanX].x
							&&
							x<= GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX/2
							&&
							y + curHeight >= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2
							&&
							y <= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
						){
							GameScreen2.tileObjects[scanY][scanX].water = 1;
						}
						
						
						// waterbellow reaches half a tile above the tile's top, so it fires before
						// the body enters. Example with tile y 100 and GameObject.sizeY 16: water
						// needs a bottom at 108 or more, waterbellow at 92 or more.
						if(
							x + curWidth > GameScreen2.tileObjects[scanY][scanX].x
							&&
							x < GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX/2
							&&
							y + curHeight >= GameScreen2.tileObjects[scanY][scanX].y - GameObject.sizeY/2
							&&
							y <= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
						){
							GameScreen2.tileObjects[scanY][scanX].waterbellow = 1;
						}
						
						
						
						
						if(GameScreen2.tileObjects[scanY][scanX].water==1 && up) {											
							
							// The surface is a water tile with no tile object above it, or one in
							// the window's top row. impulse is cut to the rising step at which the
							// player's middle reaches the surface, and atSurface records it once per frame.
							if(scanY == 0 || GameScreen2.tileObjects[scanY-1][scanX] == null){
								if(atSurface == 0){
									for(offsetY = 0; offsetY <= impulse; offsetY++) {
										
										if(
											x + curWidth >= GameScreen2.tileObjects[scanY][scanX].x
											&&
											x <= GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX
											&&
											y + curHeight/2 - offsetY <= GameScreen2.tileObjects[scanY][scanX].y
											&&
											y + curHeight >= GameScreen2.tileObjects[scanY][scanX].y - GameScreen2.tileHeight
										) {
											impulse = offsetY;
											atSurface = 1;
										}
									}
								}
							}
						}
					}
					
					// Counts are sums over tiles, so standing across two tiles gives touchDown 2;
					// the code below tests them only for zero or above zero.
					touchUp += GameScreen2.tileObjects[scanY][scanX].cYup; 
					touchDown += GameScreen2.tileObjects[scanY][scanX].cYdown; 
					touchLeft += GameScreen2.tileObjects[scanY][scanX].cXleft;  
					touchRight += GameScreen2.tileObjects[scanY][scanX].cXright;
					water += GameScreen2.tileObjects[scanY][scanX].water;
					waterbellow += GameScreen2.tileObjects[scanY][scanX].waterbellow;
				}
			}
		}
		
		
					
		/// scale up effects
		if(sizeUP)
		{
			
			// sizeUPfixX carries the growth into the horizontal settle step after the second scan.
			sizeUPfixX = true;
			
			// sizeLevel grows by sizeStep but is capped at 11. Example: sizeLevel 9 plus sizeStep 3
			// would reach 12, so it is set to 11. Once sizeLevel is above 10 it no longer grows.
			if(sizeLevel<=10){
				if(sizeLevel+ sizeStep<12){
					sizeLevel+=sizeStep;
				}else{
					sizeLevel=11;
				}
			}
			
			// killCount grows by sizeStep on every growth, even when sizeLevel is already capped. On
			// level 1 a different sound plays once killCount reaches 12.
			GameScreen2.killCount+=sizeStep;
			if(GameScreen2.soundOn) GameScreen2.soundPlayer.stopSound(9);
				
				if(GameScreen2.currentLevel==1&& GameScreen2.killCount >= 12){		
					if(GameScreen2.soundOn) GameScreen2.soundPlayer.playSound(8);
				}else{
					if(GameScreen2.soundOn) GameScreen2.soundPlayer.playSound(2);
				}
				
				
			move_eye_limit+=sizeStep;
			
			// Growing in mid-fall stops the fall. Growing otherwise starts a small hop of
			// sizeStep*(pixelsPerLevel/2+1) px; with integer division, sizeStep 2 gives 2*(3/2+1) = 4.
			if(vSpeed!=0){
				clearDown();
				GravityEffect = false;
				jumpStep = 0; 
				vSpeed = 0;
			}else{
				jumpHeight=sizeStep*(pixelsPerLevel/2+1);
				jumping=true;	
			}
			
			// On level 18, baseJumpHeight rises only when the new sizeLevel is even.
			if(sizeLevel%2==0 || GameScreen2.currentLevel != 18) baseJumpHeight++;
			
			// y moves now only for the second scan below. The lasting effect is the shiftY change,
			// because x and y are rebuilt from the shifts at the end of update(); it lifts the
			// grown player 2 px, or 3 px on level 6 at sizeLevel 4 or 5.
			if(sizeLevel<=3){
				y+=2;
				shiftY-=2;
			}else if(sizeLevel<=5 && GameScreen2.currentLevel==6){
				y+=2;
				shiftY-=3;
			}
			
			hSpeed = sizeStep*pixelsPerLevel;
			
		}
		
		if(sizeDOWN)
		{

			// Shrinking always returns to size 0 from any level, and unlike sizeUP the request is
			// cleared right here.
			sizeLevel = 0;
			move_eye_limit=max_move_eye_limit;
			
			baseJumpHeight = StartJP;
			
			sizeDOWN= false;
			if(GameScreen2.soundOn) GameScreen2.soundPlayer.playSound(0);
				
		}
		
		// A shield raises baseJumpHeight, the jump height preloaded on landing, according to size: 8
		// at sizeLevel 0, rising to 14 at sizeLevel 5 and above.
		if(shielded){	
			if(sizeLevel==0){ 
				baseJumpHeight = 8;
			}else if(sizeLevel==1){
				baseJumpHeight = 10;
			}else if(sizeLevel==2){
				baseJumpHeight = 12;
			}else if(sizeLevel==3){
				baseJumpHeight = 12;
			}else if(sizeLevel==4){
				baseJumpHeight = 12;
			}else if(sizeLevel>=5){
				baseJumpHeight = 14;
			}
		}
		
		//Player2 stsize varies with a factor of pixelsPerLevel x sizeLevel
		curWidth = stsize + sizeLevel * pixelsPerLevel;
		// Size is recomputed from the new sizeLevel before the settle scan, but x and y are not,
		// so the grown box still starts at the old top-left and extends right and down.
		curHeight = stsize + sizeLevel *pixelsPerLevel;
		
		if(sizeUP)
		{
			
			// Settle scan after growth: solid neighbours that overlap the larger box push the
			// player sideways by 1 or 2 px through x and shiftX.
			for(scanY = scanStartY; scanY <= scanEndY; scanY++) {
				
				for(scanX = scanStartX; scanX <= scanEndX; scanX++) {
					
					if(GameScreen2.tileObjects[scanY][scanX] != null
								&& 
								GameScreen2.tiles[GameScreen2.windowRow + scanY][GameScreen2.windowCol + scanX] != 0 
								&& 
								GameScreen2.tileObjects[scanY][scanX].fplan){
						
						// Types 5, 7, 8, 9 and 10 are skipped, so water and those pick-up types do
						// not push a grown player.
						if(GameScreen2.tileObjects[scanY][scanX].type != 5 
						&& GameScreen2.tileObjects[scanY][scanX].type != 7 
						&& GameScreen2.tileObjects[scanY][scanX].type != 8
						&& GameScreen2.tileObjects[scanY][scanX].type != 9 
						&& GameScreen2.tileObjects[scanY][scanX].type != 10){	
							
							// offsetY is not reset here and still holds the value the last probe
							// loop left in it.
							if(
								x + curWidth > GameScreen2.tileObjects[scanY][scanX].x
								&&
								x < GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX
								&&
								y + curHeight + offsetY >= GameScreen2.tileObjects[scanY][scanX].y
								&&
								y <= GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY/2
							) {
								shiftX-=1;	
								
							}
							
							// A tile on the left overlapping the grown box moves the player 2 px
							// right; the next test mirrors it, moving the player 2 px left for a
							// tile on the right.
							if(
								x - curWidth<= GameScreen2.tileObjects[scanY][scanX].x
								&&
								x >= GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX/2
								&&
								y + curHeight > GameScreen2.tileObjects[scanY][scanX].y
								&&
								y < GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
							) {								
								x+=2;
								shiftX+=2;	
							}
							
							if(
								x + curWidth >= GameScreen2.tileObjects[scanY][scanX].x
								&&
								x <= GameScreen2.tileObjects[scanY][scanX].x + GameObject.sizeX/2
								&&
								y + curHeight > GameScreen2.tileObjects[scanY][scanX].y
								&&
								y < GameScreen2.tileObjects[scanY][scanX].y + GameObject.sizeY
							) {
								x-=2;
								shiftX-=2;
							}
						}
												
						
						// Per-tile flags are not reset in this scan, so they still hold the first
						// scan's values, which are added a second time; touchRight, water and
						// waterbellow are not added here.
						touchUp += GameScreen2.tileObjects[scanY][scanX].cYup;
						touchDown += GameScreen2.tileObjects[scanY][scanX].cYdown;
						touchLeft  += GameScreen2.tileObjects[scanY][scanX].cXleft ;
					}
				}
			}
		}
		
		
		
		
		// After growth, left and right are cleared and hSpeed becomes
		// sizeStep*(pixelsPerLevel/2+1), 4 for sizeStep 2; this has to run before sizeStep is
		// zeroed.
		if(sizeUPfixX){
			left = false;
			right = false;
			hSpeed = sizeStep*(pixelsPerLevel/2+1);
			
			sizeUPfixX = false;	
		}
	
		// sizeStep lasts one frame: each growth needs a new value set before sizeUP, since a later
		// sizeUP without one adds 0 to sizeLevel.
		sizeStep = 0;
		
		///////WATER effects
		
		if(OnWater) {
			
			// Power is lost on any water frame.
			powered = false;
			
			// Floor contact under water stops sinking: vSpeed 0 and jumpStep 1 put the player in
			// the rising half of the swim logic below.
			if(GameScreen2.savedTouchDown>0){
				
				clearDown();
				vSpeed = 0;
				jumpStep = vSpeed+1;
				impulse = 0;
			}
			
			// In water the vertical step comes from impulse, not from the jump; jumpHeight is
			// cleared here and set from impulse further down.
			jumpHeight=0;
			if(GameScreen2.savedWater>0){
				
				// jumpStep below vSpeed means the player is still sinking. impulse is held at 0,
				// and jumpStep climbs every second frame because ipDelay toggles on each call.
				// This only happens while atSurface is 0.
				if(jumpStep<vSpeed) {
					
					impulse=0;
					pressDown();
					if(atSurface == 0){
						if(ipDelay == false) {
							// With vSpeed 6 and jumpStep 0, the sink step vSpeed - jumpStep used
							// by the downward scroll runs 5, 5, 4, 4, 3, 3, 2, 2, 1, 1 as jumpStep
							// catches up.
							jumpStep++;
							ipDelay = true;
						}else{
							ipDelay = false;
						}
					}
				}else{
					
					// Sinking has ended. While no ceiling was found this frame, impulse grows by 1
					// every second frame and becomes jumpHeight, the per-frame rise; four such
					// frames from 0 give impulse 2.
					clearDown();
					vSpeed = 0;
					jumpStep = vSpeed+1;
					 							
					if(touchUp == 0){

						if(ipDelay == false) {
							impulse++;
							ipDelay = true;
						}else{
							ipDelay = false;
						}
						jumpHeight=impulse;
						if(GameScreen2.savedTouchUp==0) {
							pressUp();
						}else{
							clearUp();
						}
						
					}else{
						impulse=0;
						jumpHeight=0;
						clearUp();
						
					}
				}
			}
			
			// If this frame's scan found no water while OnWater is still set, the rise stops and
			// stable is set, so the off-water branch floats the player at the surface next frame.
			if(water==0){
				jumpHeight=0;
				clearUp();
				stable=true;
			}
			
			// A ceiling contact from last frame restarts the swim with a minimal sink: vSpeed 1,
			// jumpStep 0 and impulse 1.
			if(
				GameScreen2.savedTouchUp>0
			) {
					
				clearDown();
				vSpeed = 1;
				jumpStep = 0;
				impulse = 1;
			}
			
		}else if(!OnWater) {
			
			impulse = 0;
			if(stable) {
				
				if(jumping==false) {
					// Stable, not jumping and over water: gravity is off and the player floats.
					// The first such frame calls clearUp() and sets afloat. Later frames set
					// jumpHeight to baseJumpHeight/2+1 (6 gives 4), ready for a jump.
					if(GameScreen2.savedWaterBelow > 0) {
						vSpeed = 0;
						jumpStep = 1;		
						GravityEffect = false;
						
						if(!afloat && !jumping){
							clearUp();
							afloat = true;
						}
						else{
							clearDown();
							
							jumpHeight=baseJumpHeight/2+1;
							
						}
					}else{
						// Any exit from floating clears stable, afloat and jumpStep together.
						jumpStep = 0;
						stable=false;	
						afloat=false;
					}
				}else{
					jumpStep = 0;
					stable=false;	
					afloat=false;
				}	
			}else{
				jumpStep = 0;
				stable=false;	
				afloat=false;
			}
			
			
			// Out of water, not jumping, not floating and with no floor contact last frame,
			// gravity is switched on and the player starts to fall.
			if(
				!jumping && GameScreen2.savedTouchDown==0
				&& !stable 
			){	
				
				GravityEffect = true;
					
					pressDown();
			}
		}
		
		
		
		// OnWater follows last frame's water count, because savedWater is refreshed only at the
		// end of update(); leaving the water also resets the swim counters.
		if(GameScreen2.savedWater>0) {
			OnWater = true;
		}else{
			OnWater = false;
			
			jumpStep = 0;
			impulse = 0;
		}
		
		
		// A jump requested by jump() starts only while gravity is off. Pressed in mid-fall,
		// start_jump stays set and the jump starts once the player has landed.
		if(start_jump && !GravityEffect){
			
			jumping = true;
			start_jump = false;
		}
		
		
		if(jumping){
			
			// jumpHeight is both what is left of the jump and this frame's rise, and it drops by 1
			// every second frame. From 6 with jumpDelay clear the rises are 6, 5, 5, 4, 4, 3, 3,
			// 2, 2, 1, 1, 36 px in all, unless a ceiling trims them.
			if(jumpHeight > 0) {
			
				
				if(jumpDelay) {
					jumpHeight--;
					jumpDelay = false;
				
				} else {
					jumpDelay = true;
				}
				
				if(GameScreen2.savedTouchUp==0) {
					pressUp();
				}
				
				if(GameScreen2.savedTouchUp>0) {//crash
					
						// A ceiling met last frame ends the jump at once.
						jumpHeight = 0;
						vSpeed = 0;
						clearUp();
					
					
				}
				
				
				
			} else {
				// A spent jump, 0 or the -1 left by the corner probe, ends here and gravity takes
				// over.
				clearUp();
				jumping = false;
				GravityEffect = true;
			}

		} else if(!OnWater && !stable){
			
			if(GameScreen2.savedTouchDown>0) {
					
					clearDown();
					GravityEffect = false;
				
			}else{
				GravityEffect = true;
			}

			if(GravityEffect) {
				
				// Gravity adds 1 px per frame up to maxg (16) unless this frame's scan found a
				// floor; from 0, five free-fall frames give vSpeed 5.
				if(vSpeed < maxg && touchDown==0) {
					vSpeed++;
				}
				
				// Clearing savedTouchUp lets the scroll code later in this frame act as if there
				// were no ceiling while falling; the end of update() overwrites it.
				GameScreen2.savedTouchUp = 0;
				clearUp();
				
					pressDown();

			} else {

				// On the ground, jumpHeight is preloaded with baseJumpHeight so the next jump starts
				// at that height.
				jumpHeight = baseJumpHeight;
			}

			
		}
		
		// Acceleration and braking are skipped on a growth frame, where the settle step sets
		// hSpeed instead.
		if(!sizeUP){
		
			if(slow) 
			{
				brake();
			}
			
			if( move_left ) {

				slow  = false;
				
				// hSpeed grows by 1 per frame up to maxspeed (5) unless this frame's scan found a
				// contact on that side; pressLeft() then sets left if right is not set.
				if(hSpeed < maxspeed && touchLeft==0) {
					hSpeed++;
					
					pressLeft();
				}
			}

			if(move_right ) {

				slow  = false;
				
				if(hSpeed < maxspeed && touchRight==0) {
					hSpeed++;
					
					pressRight();
				}
			}

			
		}
		
			// The two alternatives reduce to up && !sizeUP, so being in water makes no difference
			// here.
			if((
				up && !OnWater && !sizeUP
				|| 
				up && OnWater && !sizeUP
				)
			){
					
					move_eye_up = true;
					move_eye_down = false;
					
				
					
				// levelRows and levelCols are indexed by currentLevel - 1, so currentLevel counts
				// from 1. Away from the map's vertical ends, scrollSubY takes the rise, and past a
				// full tile the window steps up a row. Example with tileHeight 16: scrollSubY 14
				// plus jumpHeight 5 is 19, so windowRow drops by 1 and scrollSubY becomes 3.
				if(GameScreen2.windowRow > GameScreen2.levelRows[GameScreen2.currentLevel - 1] 
				&& 
				GameScreen2.windowRow < GameScreen2.mapRows - GameScreen2.windowRows - 1 
				&& GameScreen2.scrollY == 0) {
						
						GameScreen2.scrollY = 0;
						GameScreen2.lockY=false;
						
						if(GameScreen2.scrollSubY <= GameScreen2.tileHeight) {
							GameScreen2.scrollSubY += jumpHeight;
						}
						
						if(GameScreen2.scrollSubY > GameScreen2.tileHeight) {
		
							GameScreen2.windowRow--;
							GameScreen2.scrollSubY -= GameScreen2.tileHeight;
						}
						
						
				} else if(GameScreen2.windowRow != GameScreen2.levelRows[GameScreen2.currentLevel - 1] 
				&& 
				(GameScreen2.windowRow < GameScreen2.mapRows - GameScreen2.windowRows - 1 ||
				GameScreen2.windowRow + GameScreen2.windowRows/2 >= GameScreen2.mapRows - 1)) {
					
					GameScreen2.scrollY = 0;
				
				} else if(GameScreen2.windowRow == GameScreen2.levelRows[GameScreen2.currentLevel - 1] ||
				GameScreen2.windowRow >= GameScreen2.mapRows - GameScreen2.windowRows - 1 &&
				GameScreen2.windowRow + GameScreen2.windowRows/2 < GameScreen2.mapRows - 1 && GameScreen2.scrollY <= 0) {
					
					
					// When either edge test holds, the map is held (lockY set) and the player
					// moves in the view through shiftY; otherwise lockY is cleared and the map
					// scrolls through scrollY.
					if(GameScreen2.viewY + GameScreen2.tileHeight * -3 + GameScreen2.scrollY + GameScreen2.scrollSubY >= 0) {
						GameScreen2.lockY=true;
						shiftY -= jumpHeight;
					} else if(GameScreen2.viewY + GameScreen2.tileHeight * (GameScreen2.windowRows - 2) + GameScreen2.scrollY + GameScreen2.scrollSubY <= GameScreen2.viewY + GameScreen2.viewHeight && shiftY > 0){
						GameScreen2.lockY=true;
						
						shiftY -= jumpHeight;
						
					}else{
						
						GameScreen2.lockY=false;
						
						if(GameScreen2.savedTouchUp>0) {//crash
							
							GameScreen2.scrollY = GameScreen2.tileHeight;
							
						} else {
							
							// Any leftover sub-tile scroll is folded into scrollY before the rise
							// is added, so the two offsets are not applied at once.
							if(GameScreen2.scrollSubY != 0) {
									
								GameScreen2.scrollY = GameScreen2.scrollSubY;
								GameScreen2.scrollSubY = 0;
							}
							GameScreen2.scrollY += jumpHeight;
					
						}
					}
					
					// Scrolling past the lower limit row becomes a sub-tile offset and a row step:
					// with tileHeight 16, scrollY 5 becomes scrollSubY -11, scrollY 0 and
					// windowRow one lower.
					if(GameScreen2.windowRow == GameScreen2.mapRows - GameScreen2.windowRows - 1 && GameScreen2.scrollY > 0) {
						
						GameScreen2.scrollSubY = -GameScreen2.tileHeight + GameScreen2.scrollY;
						GameScreen2.scrollY = 0;
						GameScreen2.windowRow--;
					}
					
				
				}
				
				// Reaching the water surface (atSurface) while rising ends swimming and leaves the
				// player floating as stable.
				if(atSurface>0){ 
					
					OnWater=false;
					stable=true;
					up = false;
					down = false;
					vSpeed = 0;
					jumpStep = 0;
					impulse = 0;
					jumpHeight = 0;
				}
					
			}else if(
				
				down && jumpStep <= vSpeed && !sizeUP
				|| 
				!down && vSpeed>0
				
				){
				
				// This branch also runs with down clear while vSpeed is still positive, so a
				// leftover fall is scrolled once and then zeroed at the end of the branch.
				move_eye_up = false;
				move_eye_down = true;
				
				jumpHeight = 0;
				impulse = 0;
				
				if(GameScreen2.windowRow > GameScreen2.levelRows[GameScreen2.currentLevel - 1] && 
				GameScreen2.windowRow < GameScreen2.mapRows - GameScreen2.windowRows - 1 && GameScreen2.scrollY == 0) {
				
					GameScreen2.scrollY = 0;
					GameScreen2.lockY=false;
					
					if(GameScreen2.scrollSubY >= -GameScreen2.tileHeight) {
						// The map moves by vSpeed - jumpStep: the plain fall speed when jumpStep
						// is 0 on land, the slowed sink in water. Example with tileHeight 16:
						// scrollSubY -10 and a step of 8 give -18, so windowRow rises by 1 and
						// scrollSubY becomes -2.
						GameScreen2.scrollSubY -= vSpeed - jumpStep;
					}
					
					if(GameScreen2.scrollSubY < -GameScreen2.tileHeight) {
					
						GameScreen2.windowRow++;
						GameScreen2.scrollSubY = GameScreen2.tileHeight + GameScreen2.scrollSubY;
					}
					
				} else if(GameScreen2.windowRow != GameScreen2.levelRows[GameScreen2.currentLevel - 1] && 
				GameScreen2.windowRow < GameScreen2.mapRows - GameScreen2.windowRows - 1) {
				
					GameScreen2.scrollY = 0;
					
				} else if(GameScreen2.windowRow == GameScreen2.levelRows[GameScreen2.currentLevel - 1] && 
				GameScreen2.scrollY >= 0 || GameScreen2.windowRow >= GameScreen2.mapRows - GameScreen2.windowRows - 1) {
					
					
					if(GameScreen2.viewY + GameScreen2.tileHeight * -3 + GameScreen2.scrollY + GameScreen2.scrollSubY >= 0 && shiftY < 0) {
						GameScreen2.lockY=true;
						
						// At the edges the player moves by the full vSpeed, without the jumpStep
						// reduction used when the map scrolls.
						shiftY += vSpeed;
						
					} else if(GameScreen2.viewY + GameScreen2.tileHeight * (GameScreen2.windowRows - 2) + GameScreen2.scrollY + GameScreen2.scrollSubY <= GameScreen2.viewY + GameScreen2.viewHeight){
						GameScreen2.lockY=true;
						shiftY += vSpeed;
						
					}else{
						
						GameScreen2.lockY=false;
						
						if(GameScreen2.savedTouchUp==0 && GameScreen2.scrollSubY != 0) {
							
								GameScreen2.scrollY = GameScreen2.scrollSubY;
								GameScreen2.scrollSubY = 0;
						}
						
						GameScreen2.scrollY -= vSpeed - jumpStep;
						
					}		
						
					// Scrolling below zero at the level's top row becomes a sub-tile offset:
					// scrollY -5 with tileHeight 16 gives scrollSubY 11, and the window steps down
					// a row.
					if(GameScreen2.windowRow == GameScreen2.levelRows[GameScreen2.currentLevel - 1] && GameScreen2.scrollY < 0) {
						
						GameScreen2.scrollSubY = GameScreen2.tileHeight + GameScreen2.scrollY;
						GameScreen2.scrollY = 0;
						GameScreen2.windowRow++;
					}
				
				}
			
			
				if(!down ){
					if(vSpeed>0){
						vSpeed=0;
					}
				}
			}
			
			if(left) {

				move_eye_left = true;
				move_eye_right = false;
				
				// Walk frames advance only on the ground: not in water, not under gravity and not
				// jumping.
				if(!OnWater && !GravityEffect && !jumping) {
					
					nextWalkFrame();
					
					
				}
				
				// Mid-map, scrollSubX grows by hSpeed and a full tile moves the window one column
				// left. A left contact from last frame blocks the scroll and clears the left
				// flags.
				if(GameScreen2.windowCol > 0 && GameScreen2.scrollX == 0) {
					
					GameScreen2.lockX=false;
					
					if(GameScreen2.scrollSubX <= GameScreen2.tileWidth) {
						
						if(GameScreen2.savedTouchLeft == 0) { 
							GameScreen2.scrollSubX += hSpeed;
						}
						
						if(GameScreen2.savedTouchLeft > 0) { 
							left=false;
							move_left=false;
						}
					}
					
					if(GameScreen2.scrollSubX > GameScreen2.tileWidth) {

						if(GameScreen2.savedTouchLeft == 0) { 
							// With tileWidth 16, scrollSubX 15 plus hSpeed 3 is 18, so windowCol
							// drops by 1 and scrollSubX becomes 2.
							GameScreen2.windowCol--;
							GameScreen2.scrollSubX -= GameScreen2.tileWidth;
						}
						
						if(GameScreen2.savedTouchLeft > 0) { 
							left=false;
							
						}
					}
				}
				
				if(GameScreen2.windowCol == 0) {
					
					// At column 0 the map is held once viewX minus three tiles plus both scroll
					// offsets is 0 or more, and the player moves through shiftX instead; otherwise
					// scrollX takes the movement.
					if(GameScreen2.viewX + GameScreen2.tileWidth * -3 + GameScreen2.scrollX + GameScreen2.scrollSubX >= 0) {
						GameScreen2.lockX=true;
						
						shiftX -= hSpeed;
						
					} else {
						
						GameScreen2.lockX=false;
						
						if(GameScreen2.savedTouchLeft > 0) { 
							left=false;
							move_left=false;
						}
						
						if(GameScreen2.scrollSubX < 0) {
							GameScreen2.scrollX = GameScreen2.scrollSubX - GameScreen2.tileWidth;
							GameScreen2.scrollSubX = 0;
							
						} else if(GameScreen2.savedTouchLeft == 0) {
						
							GameScreen2.scrollX += hSpeed;
							
						}
					}
					
				} else if(GameScreen2.windowCol + GameScreen2.windowCols == GameScreen2.levelCols[GameScreen2.currentLevel - 1]) {
					
					// At the level's right end, a player right of centre (shiftX above 0) walks
					// back toward the centre before the map scrolls again.
					if(shiftX > 0) {
						GameScreen2.lockX=true;
						
						shiftX -= hSpeed;
						
					} else {
						
						GameScreen2.lockX=false;
						
						if(GameScreen2.savedTouchLeft > 0) { 
							left=false;
							move_left=false;
						}
						
						if(GameScreen2.savedTouchLeft == 0) {
						
							GameScreen2.scrollX += hSpeed;
							
						}
						
						// Once scrollX is back to 0 or above, it becomes scrollSubX and the window
						// steps a column left, returning to the mid-map case.
						if(GameScreen2.scrollX >= 0) {
							
							GameScreen2.scrollSubX = GameScreen2.scrollX - GameScreen2.tileWidth;
							GameScreen2.windowCol--;
							GameScreen2.scrollX = 0;
						}
					}
				}
				
			} else if(right) {
				
				move_eye_left = false;
				move_eye_right = true;
				
				if(!OnWater && !GravityEffect && !jumping) {
					nextWalkFrame();
					
				}
				
				// Mirror of the left case, with scrollSubX falling by hSpeed instead of rising.
				if(GameScreen2.windowCol + GameScreen2.windowCols <= GameScreen2.levelCols[GameScreen2.currentLevel - 1] && GameScreen2.scrollX == 0) {
					
					GameScreen2.lockX=false;
					
					if(GameScreen2.scrollSubX >= -GameScreen2.tileWidth) {
						
						if(GameScreen2.savedTouchRight == 0) { 
							GameScreen2.scrollSubX -= hSpeed;
						}
						
						if(GameScreen2.savedTouchRight > 0) { 
							right=false;
							move_right=false;
						}
					}
					
					if(GameScreen2.scrollSubX < -GameScreen2.tileWidth) {
						
						if(GameScreen2.savedTouchRight == 0) { 
							GameScreen2.windowCol++;
							// Equals tileWidth + scrollSubX: with tileWidth 16, -18 becomes -2 as
							// the window steps a column right.
							GameScreen2.scrollSubX = -(-GameScreen2.tileWidth - GameScreen2.scrollSubX);
						}
						
						if(GameScreen2.savedTouchRight > 0) { 
							right=false;
							
						}
					}
				}
				
				if(GameScreen2.windowCol == 0) {
					
					// At column 0, a player left of centre walks back toward the centre before the
					// map scrolls.
					if(shiftX < 0) {
						GameScreen2.lockX=true;
						
						shiftX += hSpeed;
						
					} else {
						
						GameScreen2.lockX=false;
						
						if(GameScreen2.savedTouchRight > 0) { 
							right=false;
							move_right=false;
						}
						
						if(GameScreen2.savedTouchRight == 0) {
						
							GameScreen2.scrollX -= hSpeed;
							
						}
						
						if(GameScreen2.scrollX <= 0) {
							
							
							GameScreen2.scrollSubX = GameScreen2.tileWidth + GameScreen2.scrollX;
							GameScreen2.windowCol++;
							GameScreen2.scrollX = 0;
						}
					}
					
				} else if(GameScreen2.windowCol + GameScreen2.windowCols == GameScreen2.levelCols[GameScreen2.currentLevel - 1]) {
					
					// At the level's right end the map is held once another step would take
					// scrollX to minus one tile or beyond, and the player moves right through
					// shiftX instead.
					if(GameScreen2.scrollX - hSpeed <= -GameScreen2.tileWidth) {
						GameScreen2.lockX=true;
						
						shiftX += hSpeed;
						
					} else {
						
						GameScreen2.lockX=false;
						
						if(GameScreen2.savedTouchRight > 0) { 
							right=false;
							move_right=false;
						}
						
						if(GameScreen2.scrollSubX > 0) {
						
							GameScreen2.scrollX = GameScreen2.scrollSubX + GameScreen2.tileWidth;
							GameScreen2.scrollSubX = 0;
							
						} else if(GameScreen2.savedTouchRight == 0) {
						
							GameScreen2.scrollX -= hSpeed;
							
						}
					}
				}
			}
			
		
			
			// atSurface lasts one frame only.
			atSurface = 0;
		
		
				GameScreen2.savedTouchUp = 0;
				GameScreen2.savedTouchDown = 0;
				GameScreen2.savedTouchLeft = 0;
				GameScreen2.savedTouchRight = 0;
				GameScreen2.savedWater = 0;
				GameScreen2.savedWaterBelow = 0;
				
			
			// These counts come from this frame's scan. Publishing them here means every read of
			// GameScreen2.savedTouchUp, savedTouchDown, savedTouchLeft, savedTouchRight,
			// savedWater and savedWaterBelow sees the previous frame's collisions, one frame late.
			// That covers the reads earlier in update() and those in pressUp(), pressDown(),
			// pressLeft() and pressRight().
			GameScreen2.savedTouchUp = touchUp;
			GameScreen2.savedTouchDown = touchDown;
			GameScreen2.savedTouchLeft = touchLeft;
			GameScreen2.savedTouchRight = touchRight;
			GameScreen2.savedWater = water;
			GameScreen2.savedWaterBelow = waterbellow; 
			
		
			// Cleared after publishing so the next scan starts from zero.
			touchUp = 0;
			touchDown = 0;
			touchLeft = 0;
			touchRight	= 0;
			water = 0;
			waterbellow = 0;
			
			
		// Growth lasts exactly one update: the directions, hSpeed and the request itself are
		// cleared here.
		if(sizeUP)
		{
			clearRight();
			clearLeft();
			clearDown();

			hSpeed = 0;

			sizeUP = false;
		}
				
		
		
		curWidth = stsize + sizeLevel * pixelsPerLevel;
		curHeight = stsize + sizeLevel *pixelsPerLevel;//so here i make a correction to scaling
		
		// Final rebuild from the shifts: direct changes to x and y made during this update, such
		// as the corner probe's x--, are dropped, and only what reached shiftX and shiftY lasts.
		x = GameScreen2.viewX + GameScreen2.viewWidth / 2 - curWidth / 2 + shiftX;
		y = GameScreen2.viewY + GameScreen2.viewHeight / 2 - curHeight / 2 + shiftY;
		
		// dying, set by any type 4 contact, becomes dead here and sizeLevel returns to 0. From then
		// on draw() runs the drawExplosion animation instead of update().
		if(dying){
			dead=true;
			sizeLevel=0;
			if(GameScreen2.soundOn) GameScreen2.soundPlayer.playSound(6);
		}
	}
	
	/**
	 * Reversing from right drops hSpeed to 0 so speed is not carried into the new direction. Only
	 * move_left is set here; left itself is set by pressLeft() inside update() when there is no
	 * contact.
	 */
	public final void startMoveLeft() {
		
		slow = false;
		
		if(right) {
			
			right = false;
			hSpeed = 0;
			move_left = true;
		} else {
			
			move_left = true;
		}
	}
	
	/**
	 * Mirror of startMoveLeft().
	 */
	public final void startMoveRight() {
		
		slow = false;
		
		if(left) {
			
			left = false;
			hSpeed = 0;
			move_right = true;
		} else {
			
			move_right = true;
		}
	}
	
	/**
	 * Only records the request; update() starts the jump once gravity is off. The sound plays only
	 * out of water and while GameScreen2.player is neither rising nor falling.
	 */
	public final void jump() {
		
		start_jump = true;
		//play jump sound
		if(GameScreen2.soundOn && GameScreen2.savedWater<=0 && !GameScreen2.player.up && !GameScreen2.player.down) GameScreen2.soundPlayer.playSound(5);
	}
	
	/**
	 * Reads last frame's published ceiling count: with no ceiling, up is set; otherwise the rise
	 * and the swim impulse are cancelled.
	 */
	public final void pressUp() {
		
		if(GameScreen2.savedTouchUp == 0) {
		
			up = true;
		} else {
			
			jumpHeight = 0;
			impulse = 0;
		}
	}
	
	/**
	 * The same one-frame-late check for the floor: when blocked, vSpeed is zeroed instead of down
	 * being set.
	 */
	public final void pressDown() {
		
		if(GameScreen2.savedTouchDown == 0) {
		
			down = true;
		} else {
			
			vSpeed = 0;
		}
	}

	/**
	 * Keeps left and right exclusive: left is not set while right is.
	 */
	public final void pressLeft() {
		
		if(GameScreen2.savedTouchLeft == 0 && !right) {
		
			left = true;
		}
	}

	public final void pressRight() {
		
		if(GameScreen2.savedTouchRight == 0 && !left) {
		
			right = true;
		}
	}
	
	/**
	 * Each call removes 1 from hSpeed; the call that finds it at 0 clears all horizontal state.
	 * Example: hSpeed 3 takes four calls to a full stop.
	 */
	public final void brake() {
		
		if(hSpeed > 0) {
			
			move_left  = false;
			move_right = false;
			
			hSpeed--;
			
		} else {
			
			slow = false;
			move_left = false;
			move_right = false;
			left = false;
			right = false;
			hSpeed = 0;
		}
	}
	
	/**
	 * Also zeroes jumpHeight and impulse, so any clearUp() ends a jump or a swimming rise, not
	 * just the flag.
	 */
	public final void clearUp() {
		
		up = false;
		
		jumpHeight = 0;
		
		impulse = 0;
	}
	
	/**
	 * Only the flag changes; vSpeed keeps its value.
	 */
	public final void clearDown() {
		
		down = false;
	}
	
	public final void clearLeft() {
		
		left = false;
	}
	
	public final void clearRight() {
		
		right = false;
	}
	
	
	/**
	 * Reads fifteen ints and two booleans in the order saveState() writes them, so the two methods
	 * have to change together. On an exception the fields read so far keep their new values and
	 * the rest keep their old ones. x and y are rebuilt from shiftX and shiftY by the next
	 * update().
	 */
	public final static void loadState(DataInputStream DIS) {

		try {

			x = DIS.readInt();
			y = DIS.readInt();
			
			shiftX = DIS.readInt();
			shiftY = DIS.readInt();
			curWidth = DIS.readInt();
			curHeight = DIS.readInt();
			sizeLevel = DIS.readInt();
			hSpeed = DIS.readInt();
			vSpeed = DIS.readInt();
			jumpHeight = DIS.readInt();
			eyeX = DIS.readInt();
			eyeY = DIS.readInt();
			sizeStep = DIS.readInt();
			pixelsPerLevel = DIS.readInt();
			baseJumpHeight = DIS.readInt();
			shielded = DIS.readBoolean();
			powered = DIS.readBoolean();
			
		}
		catch(Exception e) {
			
			System.out.println("exc. saving state:" + e);
		}
	}
	
	/**
	 * Writes the same seventeen values loadState() reads; a write error is caught and printed, and
	 * the values after it are not written.
	 */
	public final static void saveState(DataOutputStream DOS) {

		try {

			DOS.writeInt(x);
			DOS.writeInt(y);
			DOS.writeInt(shiftX);
			DOS.writeInt(shiftY);
			DOS.writeInt(curWidth);
			DOS.writeInt(curHeight);
			DOS.writeInt(sizeLevel);
			DOS.writeInt(hSpeed);
			DOS.writeInt(vSpeed);
			DOS.writeInt(jumpHeight);
			DOS.writeInt(eyeX);
			DOS.writeInt(eyeY);
			DOS.writeInt(sizeStep);
			DOS.writeInt(pixelsPerLevel);
			DOS.writeInt(baseJumpHeight);
			DOS.writeBoolean(shielded);
			DOS.writeBoolean(powered);
		}
		catch(Exception e) {
			
			System.out.println("exc. saving state:" + e);
		}
	}
	
	////////////
	int stsize = 8;
	
	/**
	 * Left holding the components of the last distanceTo() call.
	 */
	int dx, dy;//for distance calculation
	int dist;
	int minxp, maxxp, minyp, maxyp;
	int tilemaxx, tileminx, tileminy, tilemaxy;
	/**
	 * Top-left of the body box in screen pixels; static, so every instance and saveState() share
	 * it.
	 */
	public static int x, y;
	/**
	 * Offset of the player from the view centre; it changes while the map is held at an edge and
	 * the player moves instead.
	 */
	public static int shiftX, shiftY; 
	public static int curWidth, curHeight;// current Player2 width and height
	
	/**
	 * Pixels added to width and height per sizeLevel step: width = stsize + sizeLevel * pixelsPerLevel.
	 */
	public static int pixelsPerLevel = 3; // size growth per sizeLevel step
	/**
	 * Growth steps from 0, capped at 11 by update(); it indexes frameSprites and
	 * smallFrameSprites.
	 */
	public static int sizeLevel;
	
	/**
	 * hSpeed is a magnitude; the direction comes from left and right.
	 */
	public static int hSpeed; // horizontal speed
	public static int vSpeed; // vertical speed
	
	/**
	 * Per-circle offsets of the death explosion, accumulated across drawExplosion() calls.
	 */
	int[] expX = new int[8];
	int[] expY = new int[8];
	
	/**
	 * Both the remaining jump and the current frame's rise; in water it is set from impulse.
	 */
	public static int jumpHeight;
	int StartJP;
	/**
	 * Jump height preloaded while standing; raised by growth and shields, and reset to StartJP by
	 * shrinking.
	 */
	public static int baseJumpHeight;
	
	boolean jumpDelay; // if set, jump height is reduced by a unit
	
	int maxspeed;  
	int speedStep = 2;
	int impactspeed;
	
	////water
	int maxg;
	/**
	 * In water, how far sinking has slowed: the downward scroll uses vSpeed - jumpStep.
	 */
	int jumpStep;
	/**
	 * Per-frame rise while swimming up, grown every second frame.
	 */
	int impulse;
	boolean afloat;
	/**
	 * Toggles on each swim frame so jumpStep and impulse change every second frame.
	 */
	boolean ipDelay;
	/**
	 * Set by jump() and turned into jumping once gravity is off.
	 */
	boolean start_jump;
	boolean stable;
	boolean jumping; 
	
	public static int[] destroyed = new int[12];
	
	int scanStartX, scanStartY, scanEndX, scanEndY;

	int touchUp;		//tile top collisions count
	int touchDown;		//tile bottom collisions count
	int touchLeft;	 	//tile left collisions count
	int touchRight;		//tile right collisions count
	int water;		//water tiles count
	int waterbellow;
	/**
	 * Set during the scan when a rising swimmer meets the surface, and cleared near the end of
	 * each update().
	 */
	int atSurface;
	
	
	
	int scanY, scanX; // helpers during collision detection
	int offsetX, offsetY; // helpers during collision detection
	
	/**
	 * Derived from the previous frame's water count.
	 */
	boolean OnWater;
	boolean going_up;
	/**
	 * True while falling under gravity; a jump request waits until it is false.
	 */
	boolean GravityEffect;
	boolean up; // true when Player2 moves up (jumps)
	boolean down; // true when Player2 moves down (on fall)
	boolean left; // true when Player2 moves left
	boolean right; // true when Player2 moves right
	boolean slow; // must Player2 slow down
	boolean move_left; // left key held
	boolean move_right; // right key held

	boolean move_eye_up, move_eye_down, move_eye_left, move_eye_right;
	/**
	 * max_move_eye_limit is the eye travel limit at size 0; move_eye_limit is the current limit.
	 */
	int max_move_eye_limit = 1, move_eye_limit;
	public static int eyeX, eyeY; //move Player2 eyes left/right and up/down

	/**
	 * Amount of the pending growth, read by the next update() and zeroed there.
	 */
	public static int sizeStep;
	boolean sizeUP, sizeUPfixX, sizeDOWN;
	public static boolean shielded;
	boolean s_energyUP;
	public static boolean powered;
	boolean dying, dead;
	
	boolean walkFrames[] = new boolean[4];
	boolean shieldFrames[] = new boolean[3]; 


	/**
	 * Column of the body sprite chosen by the walk cycle; frame_numberX2 is the overlay column.
	 */
	int frame_numberX;
	int frame_numberY;
	int frame_numberX2;
	int frame_numberY2;
	
}
