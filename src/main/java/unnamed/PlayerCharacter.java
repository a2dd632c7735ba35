/*
 * Drives a character sprite. Each update clamps it to the screen, steps its frame index through
 * walk, charge-and-rest or death cycles, and reacts to active effects. The effects change its
 * speed, switch it between normal, big and small collision shapes and image sets, and load or drop
 * shield frames. draw then fetches the current frame's image on demand from the current form's
 * folder and paints it over the shield. canCollideWith is where touching a Tablet disables the
 * character or uses up the shield, and touching a BonusSprite starts that bonus's effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennolix.efw.manager.MenuAction;
import com.rennolix.runvirusrun.main.GameScene;

public final class PlayerCharacter extends MovingSprite implements GameSprite {

	private Image[] valkFrames;
	private Image[] shieldFrames;

	private boolean canMove;

	/**
	 * Counts updates. The walk steps on even counts, and the charge and death cycles step on
	 * counts divisible by 3.
	 */
	private int tickCount;
	/**
	 * Counts only while shield frames are loaded, and paces the shield animation every third
	 * count.
	 */
	private int frameTick;
	private int state2;

	public int walkSpeed; // default is 3000
	public int facing;
	public int mode;

	public boolean enabled; // false if dies
	/**
	 * Indexes valkFrames and names the image file. Frames 0 to 6 and 7 to 12 are the walk for
	 * facing 0 and 1, 13 to 17 the charge, and 18 to 24 the death.
	 */
	private int frameIndex;
	private int shieldFrame;
	private boolean charging;
	/**
	 * Static, so every instance shares one frame size, and each form change overwrites it for all
	 * of them.
	 */
	private static int frameWidth;
	private static int frameHeight;

	/**
	 * Updates spent resting between charge runs; at 5, charging resumes.
	 */
	private int phaseTick;
	/**
	 * Restarts of the charge run; at 4, charging stops.
	 */
	private int phaseCount;
	private Vector2 anchor;
	private boolean shieldOn;
	private boolean bigForm;
	private boolean smallForm;

	public PlayerCharacter(CollisionWorld world, int x, int y, boolean solid,
			int charNumber) {

		frameWidth = 32;
		frameHeight = 32;

		try {
            Vector2[] vectors = MathUtil.createPoints(10, 30);
            FrameSet frames = new FrameSet(vectors, true);
            initSprite(world, frames, 0, 2040, 34, false);
			// Starts at x 116 (100 plus half the 32-pixel frame) and at y plus 16, then shifts
			// into 10-bit fixed point. For example, y 200 gives (116, 216) and, after toFixed,
			// (118784, 221184).
			anchor = new Vector2(100 + (frameWidth / 2), y + (frameHeight / 2))
					.toFixed();
			this.attachTo(anchor, 0);
			this.markReady(true);
			this.lock(false);
			walkSpeed = 3000;
			shieldOn = false;
			bigForm = false;
			smallForm = false;
			frameIndex = 0;
			phaseTick = 0;
			tickCount = 0;
			phaseCount = 0;
			charging = true;
			canMove = true;
			enabled = true;
			state2 = 1;
			facing = 0;
			// Mode 1 with charging true starts the character in the charge-and-rest cycle. state2
			// at 1 is what lets mode 0 advance walk frames.
			mode = 1;
			// The 25 slots cover frame numbers 0 to 24, and draw fills them lazily from the cache.
			valkFrames = new Image[25];

			if (shieldOn) {
				shieldFrames = new Image[8];

				for (int i = 0; i < shieldFrames.length; i++) {
					if (ImageCache
							.getInstance()
							.get(
									"/res/game/images/character/shield_normal/shield" + i
											+ ".png") == null)
						ImageCache.getInstance().load(
								"/res/game/images/character/shield_normal/shield" + i + ".png");
					shieldFrames[i] = ImageCache.getInstance().get(
							"/res/game/images/character/shield_normal/shield" + i + ".png");
				}

				for (int i = 0; i < shieldFrames.length; i++)
					if (ImageCache.getInstance().get(
							"/res/game/images/character/shield_big/shield" + i + ".png") == null)
						ImageCache.getInstance().load(
								"/res/game/images/character/shield_big/shield" + i + ".png");
			}

		} catch (GameException ex) {
			// If set-up throws, the assignments after the failing call are skipped, so valkFrames
			// can stay null, which draw checks for.
			ex.printStackTrace();
		}

	}

	/**
	 * A null layout leaves state2 unchanged. Any other layout sets it to 1, which mode 0 needs
	 * before its walk frames advance.
	 */
	protected final void applyLayout(int[][] layout) {
		if (layout == null) {
			return;
		}
		state2 = 1;
	}

	public final void update() {
		this.setAngularVelocity(0);

		// Centre x is compared in pixels against 0 and the display width. On crossing either edge,
		// the velocity stops and the location is pinned to that edge in fixed point, keeping its
		// y.
		if (this.getCenter().x < 0) {
			this.getVelocity().set(0, 0);
			this.setLocation(new Vector2(MathUtil.toFixed(0),
					this.getLocation().y));
		} else if (this.getCenter().x > Display.getInstance().getWidth()) {
			this.getVelocity().set(0, 0);
			this.setLocation(new Vector2(MathUtil.toFixed(Display.getInstance()
					.getWidth()), this.getLocation().y));
		}

		if (enabled) {
			// Only vertical speed is cleared, once the centre is below the display height minus
			// half a frame minus 20. On a 320-pixel display with the 32-pixel frame, that is y
			// 284.
			if (this.getCenter().y > Display.getInstance().getHeight()
					- (frameHeight / 2) - 20) {
				this.getVelocity().set(this.getVelocity().x, 0);
			}
		} else {
			// A disabled character is held still while its death frames play.
			this.getVelocity().set(0, 0);
		}

		if (enabled) {

			// Walk: on every second tick, frameIndex steps 0 to 6 for facing 0 or 7 to 12 for
			// facing 1. Any index outside that range restarts at the first frame, so 6 goes back
			// to 0. phaseTick is cleared so that a later rest runs its full five updates.
			if (mode == 0) {
				phaseTick = 0;
				if (state2 == 1) {
					if (facing == 0) {
						if (tickCount % 2 == 0) {
							if (frameIndex >= 0 && frameIndex < 6) {
								frameIndex++;
							} else if (frameIndex < 0 || frameIndex >= 6) {
								frameIndex = 0;
							}
						}
					} else if (facing == 1) {
						if (tickCount % 2 == 0) {
							if (frameIndex >= 7 && frameIndex < 12) {
								frameIndex++;
							} else if (frameIndex < 7 || frameIndex >= 12) {
								frameIndex = 7;
							}
						}
					}
				}
			} else if (mode == 1) {
				// Charge: on every third tick, frameIndex runs 13 to 17, and each restart at 13
				// counts one run. Starting from frame 0, the first restart counts 1; the fourth
				// restart, after three full 13 to 17 runs, sets charging false. Facing 0 and 1
				// take identical steps, and other facing values change nothing.
				if (charging) {
					if (charging && tickCount % 3 == 0) {
						if (facing == 0) {
							if (frameIndex >= 13 && frameIndex < 17) {
								frameIndex++;
							} else if (frameIndex < 13 || frameIndex >= 17) {
								frameIndex = 13;
								phaseCount++;
							}
							if (phaseCount == 4) {
								charging = false;
								phaseCount = 0;
							}
						} else if (facing == 1) {
							if (frameIndex >= 13 && frameIndex < 17) {
								frameIndex++;
							} else if (frameIndex < 13 || frameIndex >= 17) {
								frameIndex = 13;
								phaseCount++;
							}
							if (phaseCount == 4) {
								charging = false;
								phaseCount = 0;
							}
						}
					}
				} else {
					// Rest: shows the first walk frame for the facing and counts every update, not
					// every third. After 5 updates, it returns to charging.
					if (facing == 0) {
						frameIndex = 0;
						phaseTick++;
					} else if (facing == 1) {
						frameIndex = 7;
						phaseTick++;
					}
					if (phaseTick % 5 == 0 && phaseTick != 0) {
						charging = true;
						phaseTick = 0;
					}
				}
			}

		} else {

			// Death: on every third tick, frameIndex advances from 18 to 24 and plays sound (1, 3)
			// as it leaves frame 20. An index outside 18 to 24 restarts at 18.
			if (tickCount % 3 == 0) {
				if (frameIndex >= 18 && frameIndex < 24) {
					if (frameIndex == 20)
						MathUtil.playSound(1, 3);
					frameIndex++;
				} else if (frameIndex < 18 || frameIndex > 24) {
					frameIndex = 18;
				} else if (frameIndex >= 24) {
					// Counted first, so the scene update below, which updates this player again,
					// does not reach this branch a second time inside the first.
					tickCount++;
					SceneManager.getInstance().getScene(0)
							.onTick(GameScene.time);
					SceneManager.getInstance().getScene(0)
							.update();
					// Opens the endGame menu and sets the texts of its timelabel and besttimelabel
					// before showResult.
					MenuAction m = new MenuAction(this, "OPENMENU",
							"endGame");
					m.execute();

					m = new MenuAction(this, "SETTIMETEXT",
							"endGame|timelabel");
					m.execute();

					m = new MenuAction(this, "SETSCORETEXT",
							"endGame|besttimelabel");
					m.execute();

					Game.getInstance().showResult();
				}
			}
		}

		tickCount++;

		// While shieldOn, shieldFrame loops 0 to 3 on every third frameTick. Once shieldOn is
		// false but frames remain, it jumps to 4, plays up to 7, and the frames are dropped at 7.
		if (shieldFrames != null) {
			if (shieldOn) {
				if (frameTick % 3 == 0) {
					if (shieldFrame >= 0 && shieldFrame < 3) {
						shieldFrame++;
					} else if (shieldFrame < 0) {
						shieldFrame = 0;
					} else if (shieldFrame >= 3) {
						shieldFrame = 0;
					}
				}
			} else {
				if( shieldFrames != null){
					if (frameTick % 3 == 0) {
						if (shieldFrame >= 4 && shieldFrame < 7) {
							shieldFrame++;
						} else if (shieldFrame < 4) {
							shieldFrame = 4;
						} else if (shieldFrame >= 7) {
							shieldFrames = null;
						}
					}
				}
			}
			frameTick++;
		}

		// Effect 0 wins over effect 1 when both are active. With neither, walkSpeed goes back to
		// 3000.
		if (EffectManager.getInstance().getCount(0) > 0) {
			walkSpeed = 2000;
		} else if (EffectManager.getInstance().getCount(1) > 0) {
			walkSpeed = 5000;
		} else {
			walkSpeed = 3000;
		}

		// Effect 2 wins over effect 3. Each form is set up once on entry, guarded by its flag, by
		// re-creating the collision shape with a new point set and frame size.
		if (EffectManager.getInstance().getCount(2) > 0) {
			if( !bigForm ){
                Vector2[] vectors = MathUtil.createPoints(20, 48);
				frameWidth = 52;
				frameHeight = 48;
				try {
					this.initSprite(world, new FrameSet(vectors, true), 40960,
							0, 51, false);

					// Lifts the centre by 8, half of the growth from 32 to 48 high, so the feet stay on
					// the ground.
					this.setLocation(new Vector2(this.getCenter().x,
							(this.getCenter().y - 8)).toFixed());
				} catch (GameException ex) {
					ex.printStackTrace();
				}

				// Unloads the images of the other two forms for all 25 frame numbers and clears
				// valkFrames, so draw reloads the current form's images on demand.
				for (int i = 0; i < valkFrames.length; i++) {
					valkFrames[i] = null;
					if (ImageCache.getInstance().get(
							"/res/game/images/character_normal/vir-valk" + i + ".png") != null) {
						ImageCache.getInstance().unload(
								"/res/game/images/character_normal/vir-valk" + i + ".png");
					}
					if (ImageCache.getInstance().get(
							"/res/game/images/character_small/vir-valk" + i + ".png") != null) {
						ImageCache.getInstance().unload(
								"/res/game/images/character_small/vir-valk" + i + ".png");
					}
				}

				bigForm = true;
				smallForm = false;
				// Clearing shieldOn makes the shield block below reload its frames, taking them
				// from shield_big while effect 2 is active.
				shieldOn = false;
			}

		} else if (EffectManager.getInstance().getCount(3) > 0) {
			if( !smallForm ){
                Vector2[] vectors = MathUtil.createPoints(8, 24);
				frameWidth = 32;
				frameHeight = 32;
				try {
					this.initSprite(world, new FrameSet(vectors, true), 40960,
							0, 51, false);
					// Only a return from big needs the drop of 8 (the centre of a 48-high frame is 8
					// above that of a 32-high one), because small and normal share a 32-high frame.
					if (bigForm) {
						this.setLocation(new Vector2(this.getCenter().x,
								(this.getCenter().y + 8)).toFixed());
					}
				} catch (GameException ex) {
					ex.printStackTrace();
				}

				// Same unloading as for the big form, here of the normal and big images.
				for (int i = 0; i < valkFrames.length; i++) {
					valkFrames[i] = null;
					if (ImageCache.getInstance().get(
							"/res/game/images/character_normal/vir-valk" + i + ".png") != null) {
						ImageCache.getInstance().unload(
								"/res/game/images/character_normal/vir-valk" + i + ".png");
					}
					if (ImageCache.getInstance().get(
							"/res/game/images/character_big/vir-valk" + i + ".png") != null) {
						ImageCache.getInstance().unload(
								"/res/game/images/character_big/vir-valk" + i + ".png");
					}
				}

				smallForm = true;
				bigForm = false;
			}

		} else {
			// Returns to normal only if a form was active, restoring the 32-pixel frame and the
			// constructor's point set.
			if (bigForm || smallForm) {

				frameWidth = 32;
				frameHeight = 32;
                Vector2[] vectors = MathUtil.createPoints(10, 30);
				try {
					this.initSprite(world, new FrameSet(vectors, true), 40960,
							0, 51, false);
					if (bigForm) {
						this.setLocation(new Vector2(this.getCenter().x,
								(this.getCenter().y + 8)).toFixed());
					}
				} catch (GameException ex) {
					ex.printStackTrace();
				}

				// Same unloading, here of the small and big images.
				for (int i = 0; i < valkFrames.length; i++) {
					valkFrames[i] = null;
					if (ImageCache.getInstance().get(
							"/res/game/images/character_small/vir-valk" + i + ".png") != null) {
						ImageCache.getInstance().unload(
								"/res/game/images/character_small/vir-valk" + i + ".png");
					}
					if (ImageCache.getInstance().get(
							"/res/game/images/character_big/vir-valk" + i + ".png") != null) {
						ImageCache.getInstance().unload(
								"/res/game/images/character_big/vir-valk" + i + ".png");
					}
				}

				bigForm = false;
				smallForm = false;
				// Clearing shieldOn lets the shield block reload shield_normal frames if effect 4
				// is still active.
				shieldOn = false;
			}
		}

		// Loads shield frames once, when effect 4 starts or after a form change has cleared
		// shieldOn. It takes 6 big frames while effect 2 is active and 8 normal ones otherwise,
		// loading any that the cache lacks.
		if (EffectManager.getInstance().getCount(4) > 0) {
			if (!shieldOn) {
				if (EffectManager.getInstance().getCount(2) > 0) {
					shieldFrames = new Image[6];

					for (int i = 0; i < shieldFrames.length; i++) {
						if (ImageCache
								.getInstance()
								.get(
										"/res/game/images/character/shield_big/shield" + i
												+ ".png") == null)
							ImageCache.getInstance().load(
									"/res/game/images/character/shield_big/shield" + i
											+ ".png");
						shieldFrames[i] = ImageCache.getInstance().get(
								"/res/game/images/character/shield_big/shield" + i + ".png");
					}

				} else {
					shieldFrames = new Image[8];
					for (int i = 0; i < shieldFrames.length; i++) {
						if (ImageCache
								.getInstance()
								.get(
										"/res/game/images/character/shield_normal/shield" + i
												+ ".png") == null)
							ImageCache.getInstance().load(
									"/res/game/images/character/shield_normal/shield" + i
											+ ".png");
						shieldFrames[i] = ImageCache.getInstance().get(
								"/res/game/images/character/shield_normal/shield" + i + ".png");
					}
				}

				shieldOn = true;
			}
		} else {

			// Without effect 4, the normal and big paths for each index of the current array are
			// both unloaded, so whichever set was loaded is freed.
			if (shieldFrames != null) {
				for (int i = 0; i < shieldFrames.length; i++) {
					if (ImageCache
							.getInstance()
							.get(
									"/res/game/images/character/shield_normal/shield" + i
											+ ".png") != null)
						ImageCache
								.getInstance()
								.unload(
										"/res/game/images/character/shield_normal/shield" + i
												+ ".png");
					if (ImageCache
							.getInstance()
							.get(
									"/res/game/images/character/shield_big/shield" + i
											+ ".png") != null)
						ImageCache
								.getInstance()
								.unload(
										"/res/game/images/character/shield_big/shield" + i
												+ ".png");
				}
				shieldFrames = null;
			}
			shieldOn = false;
		}

	}

	/**
	 * The shield is drawn first so the body is painted over it. Both images go half a frame up and
	 * left of the centre, since anchor 0 means TOP|LEFT in MIDP.
	 */
	public final void draw(Graphics g) {
		if (shieldFrames != null) {
			g.drawImage(shieldFrames[shieldFrame],
					this.getCenter().x - (frameWidth / 2),
					this.getCenter().y - (frameHeight / 2), 0);
		}

		if (valkFrames != null) {
			// Only the image for the current frameIndex is fetched, loading it from the current
			// form's folder if the cache lacks it.
			if (bigForm) {
				if (ImageCache.getInstance().get(
						"/res/game/images/character_big/vir-valk" + frameIndex + ".png") == null) {
					ImageCache.getInstance().load(
							"/res/game/images/character_big/vir-valk" + frameIndex + ".png");
				}
				valkFrames[frameIndex] = ImageCache.getInstance().get(
						"/res/game/images/character_big/vir-valk" + frameIndex + ".png");
			} else if (smallForm) {
				if (ImageCache.getInstance().get(
						"/res/game/images/character_small/vir-valk" + frameIndex + ".png") == null) {
					ImageCache.getInstance().load(
							"/res/game/images/character_small/vir-valk" + frameIndex
									+ ".png");
				}
				valkFrames[frameIndex] = ImageCache.getInstance().get(
						"/res/game/images/character_small/vir-valk" + frameIndex + ".png");
			} else {
				if (ImageCache.getInstance().get(
						"/res/game/images/character_normal/vir-valk" + frameIndex + ".png") == null) {
					ImageCache.getInstance().load(
							"/res/game/images/character_normal/vir-valk" + frameIndex
									+ ".png");
				}
				valkFrames[frameIndex] = ImageCache.getInstance().get(
						"/res/game/images/character_normal/vir-valk" + frameIndex + ".png");
			}
			g.drawImage(valkFrames[frameIndex], this.getCenter().x
					- (frameWidth / 2), this.getCenter().y
					- (frameHeight / 2), 0);
		}
	}

	/**
	 * Returns false when sprite equals a Tablet or a BonusSprite in the game's sprite list, and
	 * true otherwise, including on every call while the character is disabled. The list is walked
	 * from the end, and once a hit disables the character the remaining entries are skipped.
	 */
	public final boolean canCollideWith(Body sprite) {
		canMove = true;
		for (int i = Game.getInstance().getSprites().size() - 1; i >= 0; i--) {
			if (enabled) {
				if (Game.getInstance().getSprites().get(i) instanceof Tablet
						&& sprite.equals(Game.getInstance().getSprites()
								.get(i))) {
					canMove = false;
					// Only a touchable sprite hurts. Without a shield, the character is disabled,
					// which starts the death cycle in update.
					if (((GameSprite) sprite).isTouchable()) {
						if (!shieldOn) {
							enabled = false;
						} else {
							// the shield absorbs the hit, and its effect ends
							EffectManager.getInstance().end(4);
							shieldOn = false;
						}
						((GameSprite) sprite).setSelected(false);
					}
				}
				if (Game.getInstance().getSprites().get(i) instanceof BonusSprite
						&& sprite.equals(Game.getInstance().getSprites().get(i))) {
					canMove = false;
					// Starts the effect named by the bonus and marks the sprite collected.
					EffectManager.getInstance().activate(
							((BonusSprite) sprite).getBonusType());
					((BonusSprite) sprite).collect(true);
				}
			}
		}
		return canMove;
	}

	/**
	 * Called on each frame the player walks: once the keys are let go, the idle cycle starts
	 * afresh with charging.
	 */
	public final void resetTicks() {
		phaseTick = 0;
		phaseCount = 0;
		charging = true;
	}

	/**
	 * Always reports not solid but touchable, and ignores selection.
	 */
	public final boolean isSolid() {
		return false;
	}

	public final boolean isTouchable() {
		return true;
	}

	public final void setSelected(boolean b) {

	}

}
