package com.landeren;

import com.jme3.material.Material;
import com.jme3.material.RenderState.BlendMode;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue.Bucket;
import com.jme3.scene.Mesh;
import com.jme3.scene.Spatial.CullHint;
import com.jme3.scene.shape.Cylinder;
import com.jme3.scene.shape.Torus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

// a time-series lane of data entries, drawn as two side cylinders with markers, hover rings and a label
public class Lane extends BaseNode {

	private static SimpleDateFormat dateFormat;
	
	public long generation = 1;

	// one cylinder per side of the lane
	private Cylinder[] cylinders = new Cylinder[2];
	private Material[] materials = new Material[2];

	private TaggedGeometry[] cylinderGeoms = new TaggedGeometry[2];

	// marker nodes laid out around the cylinder of each side
	public TreeMap<String, ItemNode> leftMarkers = new TreeMap<String, ItemNode>();
	public TreeMap<String, ItemNode> rightMarkers = new TreeMap<String, ItemNode>();

	// names shown in the label
	private TreeSet<String> labelNames = null;
	private LabelNode label = null;

	// glow level passed to the label (largest cylinder scale)
	private float glowLevel;

	// data entries held by this lane
	public ArrayList<DataRecord> entries = new ArrayList<DataRecord>();

	// lookup set of the entries (built on demand)
	public HashSet<DataRecord> entryLookup = null;

	// the sum of the entries matching side 1
	public long rightScore = 0;

	// the sum of the entries matching side 0
	public long leftScore = 0;

	// the number of entries added
	public float entryCount = 0;

	// the sum of the weight of all entries
	public float totalWeight = 0;

	// the length of the lane along Z
	// (set in updateAt)
	private float trackScale;

	public long startTime;

	// the tree node this lane belongs to
	public TreeNode track;

	private boolean attached = false;

	// whether each hover ring is attached
	private boolean ringAAttached = false; // main ring
	private boolean ringBAttached = false; // lower ring
	private boolean ringCAttached = false; // upper ring

	public boolean highlightMain = false;
	public boolean highlightLower = false;
	public boolean highlightUpper = false;

	// the last status text the boosts were computed for
	// (if the text changed, we still need to recompute)
	private String lastLabel = null;

	// boost amounts of each side for the current status text
	private float leftBoost = 0.0f;
	private float rightBoost = 0.0f;

	// this lane ran out of its time range
	public boolean finished = false;

	public static String bundleName;

	private Mesh ringMeshA = null;
	private TaggedGeometry ringA;
	private Material ringMaterialA;

	private Mesh ringMeshC = null;
	private TaggedGeometry ringC;
	private Material ringMaterialC;

	// pulse shown while linked to the current segment (created on demand)
	public Pulse pulse = null;
	private boolean linked = false;
	private Lane target = null;
	
	private Mesh ringMeshB = null;
	private TaggedGeometry ringB;
	private Material ringMaterialB;
	
	// whether cylinders have been attached yet
	private boolean[] sideAttached = new boolean[2];
	
	private boolean labelAttached = false;
	
	public boolean hovered = false;

	// values of the last side update (used to detect changes)
	private float lastTime = -1, lastRightScore = -1, lastLeftScore = -1;

	// the radius scale of the cylinders
	// (updated in updateSide, where it is used)
	private float radiusScale = 0;

	// encoded strings, decoded once when the class is loaded
	private static final String[] strings;

	static {
		String[] encoded = {
			"Q7\u0016", "m*I\u00113L<^53T\u001aC0=J*", "k1E2;V<_/", "y4N57V-", "|0J:'K<", "M)\\9 \u0018+E25", "k)I?'T8^", "{6A1=Vva=&|<J/}t0K4&\u0017\u0015E;:L0B;|RjA8", "", "1iPl[U6^9r]7X.;]*\f5<\u0018-D9rT0O9<K<H|$]+_5=V",
			"1w\u0002r.\u0016w\u0002 |\u0016wPr|\u0016P\u0002r|Dw\u0002r.\u0016w\u0002 |\u0016w", "\u0018w\u0002rr", "\u0012%\u0006 xDs", "Ds", "[6B9", "{6A1=Vva=&|<J/}t0K4&\u0017\u0015E;:L0B;|RjA8", "m*I\u00113L<^53T\u001aC0=J*", "k1E2;V<_/", "d%", "",
			"{6A1=Vva=&|<J/}t0K4&\u0017\u0015E;:L0B;|RjA8", "y4N57V-", "|0J:'K<", "U8E2rJ0B;", "m*I\u00113L<^53T\u001aC0=J*", "k1E2;V<_/", "k)I?'T8^", "T8B9", "u<A3 Ay@5?Q-\f.7Y:D96\u0002yB3rU6^9rJ<O3 \\*\f= ]yM86]=", "{6A1=Vva=&|<J/}t0K4&\u0017\u0015E;:L0B;|RjA8",
			"k1E2;V<_/", "y4N57V-", "T6[9 \u0018+E25", "|0J:'K<", "k)I?'T8^", "m*I\u00113L<^53T\u001aC0=J*", "y4N57V-", "|0J:'K<", "k)I?'T8^", "d%",
			"t8B9rL+M?9\u0018", "\u00181M/rV6\f/:W+X|<Y4I", "d%", "t8B9r]7X.;]*\f1;K*E25\u0002y@5!Ly", "\u0014y^91W+H|", "p\u0011\u00161?\u0002*_"
		};
		String[] decoded = new String[46];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
		dateFormat = new SimpleDateFormat(strings[45]);
		bundleName = decode("");
	}

	// reverse the xor encoding of a string
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 44;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 82;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	// create an empty lane
	public Lane() {
		super(strings[27], ColorTheme.mistBlue);
		cylinders[0] = null;
		cylinders[1] = null;
		sideAttached[0] = false;
		sideAttached[1] = false;
		setCullHint(CullHint.Dynamic);
	}

	// reset the state of the lane to default values
	// (reuses the existing structure -- nothing is deleted)
	public void reset(long startTime, TreeNode track, ArrayList<DataRecord> newEntries, DataRecord newItem) {
		generation++;

		this.track = track;
		this.attached = false;

		this.startTime = startTime;

		// reset metadata counts
		this.rightScore = 0;
		this.leftScore = 0;
		this.entryCount = 0;
		this.totalWeight = 0;

		// rings are hidden by default
		if (this.ringAAttached) {
			detachChild(ringA);
		}
		this.ringAAttached = false;
		if (this.ringBAttached) {
			detachChild(ringB);
		}
		this.ringBAttached = false;
		if (this.ringCAttached) {
			detachChild(ringC);
		}
		this.ringCAttached = false;

		this.highlightMain = false;
		this.highlightLower = false;
		this.highlightUpper = false;

		this.lastLabel = null;

		this.leftBoost = 0;
		this.rightBoost = 0;

		this.finished = false;

		// reset the pulse, if any
		if (pulse != null) {
			pulse.reset();
		}

		// reset metadata info for this lane
		entries.clear();
		if (labelNames != null) {
			labelNames.clear();
		}

		// reset due to metadata changes
		updateLabel();

		// reset the markers
		detachAll(leftMarkers);
		leftMarkers.clear();
		detachAll(rightMarkers);
		rightMarkers.clear();

		// add the new elements
		addEntries(newEntries, newItem);
	}

	private void attachMarker(int side, ItemNode newNode) {
		newNode.build();
		attachChild(newNode);
	}

	// create the main ring
	private void initRingA() {
		// create the ring (but not attached by default)
		ringMeshA = new Torus(34, 46, 0.2f, 1.2f);
		ringA = new TaggedGeometry(strings[23], ringMeshA, this);

		ringA.setQueueBucket(Bucket.Transparent);
		ringMaterialA = new Material(LandeRen.instance.getAssetManager(), strings[20]);
		ringMaterialA.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		ringMaterialA.setBoolean(strings[24], true);
		ringMaterialA.setFloat(strings[25], 1.0f);
		ringMaterialA.setColor(strings[26], ColorTheme.slateBlue);
		ringMaterialA.setColor(strings[22], ColorTheme.slateBlue);
		ringMaterialA.setColor(strings[21], ColorTheme.slateBlue);
		
		ringA.setMaterial(ringMaterialA);
	}
	
	// create the upper ring
	private void initRingC() {
		// create the ring (but not attached by default)
		ringMeshC = new Torus(34, 46, 0.2f, 1.2f);
		ringC = new TaggedGeometry(strings[5], ringMeshC, this);
		
		// note: Alpha means a mix of background and ring values
		ringC.setQueueBucket(Bucket.Transparent);
		ringMaterialC = new Material(LandeRen.instance.getAssetManager(), strings[7]);
		ringMaterialC.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		ringMaterialC.setBoolean(strings[1], true);
		ringMaterialC.setFloat(strings[2], 1.0f);
		ringMaterialC.setColor(strings[3], ColorTheme.straw);
		ringMaterialC.setColor(strings[4], ColorTheme.straw);
		ringMaterialC.setColor(strings[6], ColorTheme.straw);
		
		ringC.setMaterial(ringMaterialC);
	}

	// create the lower ring
	private void initRingB() {
		// create the ring (but not attached by default)
		ringMeshB = new Torus(34, 46, 0.26f, 1.2f);
		ringB = new TaggedGeometry(strings[32], ringMeshB, this);

		ringB.setQueueBucket(Bucket.Transparent);
		ringMaterialB = new Material(LandeRen.instance.getAssetManager(), strings[29]);
		ringMaterialB.getAdditionalRenderState().setBlendMode(BlendMode.Alpha);
		ringMaterialB.setBoolean(strings[35], true);
		ringMaterialB.setFloat(strings[30], 1.0f);
		ringMaterialB.setColor(strings[34], ColorTheme.hotPink);
		ringMaterialB.setColor(strings[33], ColorTheme.hotPink);
		ringMaterialB.setColor(strings[31], ColorTheme.hotPink);

		ringB.setMaterial(ringMaterialB);
	}

	// initialize the cylinder of one side of the lane
	private void createCylinder(int side) {
		float radius1 = 1.0f;
		float radius2 = 0.001f;
		// side 1 narrows the other way
		if (side == 1) {
			radius1 = 0.001f;
			radius2 = 1.0f;
		}
		cylinders[side] = new Cylinder(23, 23, radius1, radius2, 1.0f, true, false);
		cylinderGeoms[side] = new TaggedGeometry(strings[14], cylinders[side], this);
		materials[side] = new Material(LandeRen.instance.getAssetManager(), strings[15]);
		materials[side].setBoolean(strings[16], true);
		materials[side].setFloat(strings[17], 2.0f);
		cylinderGeoms[side].setMaterial(materials[side]);
	}

	// get the time fraction of the lane within its level
	public static float timeFraction(TreeNode track, long startTime) {
		return (float) (LandeRen.instance.playbackTime - (track.level.offset + startTime)) / (track.level.timing.rate * track.level.timing.length);
	}

	// update the Lane
	public Result updateAt(long curTime, boolean rampUp) {
		// if first time on screen, attach to the track
		if (!attached) {
			track.attachChild(this);
			attached = true;
		}
		// if regenerating due to a change in rendering...
		if (LandeRen.instance.layoutRequested) {
			rebuild();
		}

		if (LandeRen.actionRequested) {
			updateHighlight();
		}

		// compute current time fraction (return if outside lane)
		float timeFraction = timeFraction(track, startTime);
		if ((timeFraction < 0) && rampUp) {
			finished = true;
			stop();
			return new Result(1, entries, 0f);
		}
		else if ((timeFraction >= 1) && (!rampUp)) {
			finished = true;
			stop();
			return new Result(2, null, 0f);
		}

		// compute the scale of the lane along the track
		trackScale = track.length / track.level.height;

		// position the lane along the track (centered on the track)
		Vector3f cylTranslate = new Vector3f(0.0f, 0.0f, (track.length * -0.5f) + (timeFraction * track.length));
		this.setLocalTranslation(cylTranslate);

		// removed items are collected and returned
		ArrayList<DataRecord> removed = null;

		// we have to do this first, since it changes the scores
		if (rampUp) {
			// remove entries past the current time (we iterate backwards)
			// as soon as one is found before it, we finish
			int index, endIndex;
			for (index = entries.size() - 1, endIndex = entries.size(); index >= 0; index--){
				DataRecord curEntry = entries.get(index);
				if (curEntry.time > LandeRen.instance.playbackTime - track.level.offset) {
					endIndex = index;
					if (removed == null) {
						removed = new ArrayList<DataRecord>();
					}
					removed.add(curEntry);
					removeEntry(curEntry);
					continue;
				}
				break;
			}

			// since we cannot remove items while iterating in this direction, we do it afterwards
			for (index = entries.size() - 1; index >= endIndex; index--){
				entries.remove(index);
			}
		}

		// update the cylinder of each side that has a score
		if (rightScore > 0) {
			updateSide(1, curTime, timeFraction);
		}
		else if (sideAttached[1]) {
			detachChild(cylinderGeoms[1]);
			sideAttached[1] = false;
		}
		if (leftScore > 0) {
			updateSide(0, curTime, timeFraction);
		}
		else if (sideAttached[0]) {
			detachChild(cylinderGeoms[0]);
			sideAttached[0] = false;
		}

		// update the values used to check invalidation 
		lastTime = curTime;
		lastRightScore = rightScore;
		lastLeftScore = leftScore;

		// display the main ring if selected
		if (highlightMain) {
			if (ringMeshA == null) {
				initRingA();
			}

			// attach the ring (if it wasn't displayed)
			if (!ringAAttached) {
				attachChild(ringA);
				ringAAttached = true;
			}

			// rotate about y-axis
			ringA.rotate(0.0f, 2.85f * LandeRen.instance.tpf, 0.0f);

			// pass this lane's world position on to the render state
			LandeRen.instance.renderState.focusAt(getWorldTranslation());
		}
		else {
			// detach the ring (if it was displayed)
			if (ringAAttached) {
				detachChild(ringA);
				ringAAttached = false;
			}
			// drop the entry lookup
			if (entryLookup != null) {
				entryLookup = null;
			}
		}

		// display upper ring if highlighted
		if (LandeRen.flagConsumed) {
			highlightUpper = false;
		}
		if (highlightUpper) {
			if (ringMeshC == null) {
				initRingC();
			}

			// attach the ring (if it wasn't displayed)
			if (!ringCAttached) {
				attachChild(ringC);
				ringCAttached = true;
			}
		}
		else if (ringCAttached) {
			detachChild(ringC);
			ringCAttached = false;
		}

		// display lower ring if highlighted
		if (highlightLower) {
			if (ringMeshB == null) {
				initRingB();
			}

			// attach the ring (if it wasn't displayed)
			if (!ringBAttached) {
				attachChild(ringB);
				ringBAttached = true;
			}

			// rotate about y-axis
			ringB.rotate(0.0f, 4.85f * LandeRen.instance.tpf, 0.0f);
		}
		// otherwise, if it was displayed, remove 
		else if (ringBAttached) {
			detachChild(ringB);
			ringBAttached = false;
		}

		// update the current pulse (and display/remove if relevant) 
		updateLink();
		
		// update the label if there is a score
		if ((rightScore > 0) || (leftScore > 0)) {
			updateLabel();
		}
		else if (labelAttached) {
			labelAttached = false;
			detachChild(label);
		}

		float averageWeight = 0f;
		if (entryCount > 0) {
			averageWeight = totalWeight / entryCount;
		}
		
		// return removed elements (null if none)
		return new Result(0, removed, averageWeight);
	}

	// update left/right side cylinder with new colors
	private void updateSide(int side, long curTime, float timeFraction) {
		// create the cylinder if it is missing
		if (cylinders[side] == null) {
			createCylinder(side);
		}

		// if first time on screen, attach to lane 
		if (!sideAttached[side]) {
			attachChild(cylinderGeoms[side]);
			sideAttached[side] = true;
		}

		// pick the values of this side
		float localScore = rightScore;
		float lastScore = lastRightScore;
		if (side == 0) {
			localScore = leftScore;
			lastScore = lastLeftScore;
		}

		// each cylinder covers half of the lane
		float localScale = trackScale / 2.0f;
		if (side == 0) {
			localScale *= -1.0f;
		}

		Vector3f cylOffset = new Vector3f(0.0f, 0.0f, localScale);

		// update the cylinder colors if necessary
		if ((lastTime == -1) ||
			(lastTime != curTime) ||
			(lastScore != localScore) || 
			((LandeRen.instance.statusText != null) && (lastLabel == null)) || 
			((LandeRen.instance.statusText == null) && (lastLabel != null)) || 
			((LandeRen.instance.statusText != null) && (lastLabel != null) && (!lastLabel.equals(LandeRen.instance.statusText)))) {

			radiusScale = 0.17f;
			if (curTime > 0) {
				radiusScale = 0.17f + (0.63f * localScore / curTime);
			}

			// the label glow follows the cylinder scale
			if (side == 1) {
				glowLevel = radiusScale;
			}
			else if (radiusScale > glowLevel) {
				glowLevel = radiusScale;
			}

			// start from the base color
			ColorRGBA curColor = ColorTheme.dimGray.clone();

			float alpha = 0;

			// use the boosts for the current status text
			if (LandeRen.instance.statusText != null) {
				if ((lastLabel == null) || (!lastLabel.equals(LandeRen.instance.statusText))) {
					lastLabel = LandeRen.instance.statusText;
					updateScores(lastLabel);
				}
				if (side == 0) {
					alpha = leftBoost;
				}
				else {
					alpha = rightBoost;
				}
			}

			// ratio from the average entry weight
			float ratio = 0;
			if ((entryCount > 0) && (totalWeight > 0)) {
				ratio = ((totalWeight / entryCount) * 0.4f) + 0.6f;
			}

			// set color for the side
			curColor.g = (curColor.g * (1.0f - ratio)) * (1.0f - alpha);
			if ((ratio == 0) && (alpha != 0)) {
				curColor.g = 0.4f;
				curColor.r = curColor.g;
			}
			else {
				curColor.r = curColor.r + ((1.0f - curColor.r) * ratio);
			}

			if ((alpha == 0) && (ratio != 0)) {
				curColor.b = curColor.g;
			}
			else {
				curColor.b = curColor.b + ((1.0f - curColor.b) * alpha);
			}

			// apply the side's materials
			applySide(side, radiusScale, curColor, cylOffset);
		}

		// always update the translation information of the markers
		if (side == 0) {
			layoutMarkers(leftMarkers, radiusScale, cylOffset.z, leftScore);
		}
		else {
			layoutMarkers(rightMarkers, radiusScale, cylOffset.z, rightScore);
		}
	}

	// draw the cylinder of a side
	private void applySide(int side, float radiusScale, ColorRGBA curColor, Vector3f cylOffset) {
		materials[side].setColor(strings[37], curColor);
		materials[side].setColor(strings[38], curColor);
		materials[side].setColor(strings[36], curColor);
		
		cylinderGeoms[side].setLocalScale(radiusScale, radiusScale, trackScale / 2.0f);
		cylinderGeoms[side].setLocalTranslation(cylOffset);
	}

	private void layoutMarkers(TreeMap<String, ItemNode> set, float radius, float zOffset, float score) {
		// borderFix puts the markers just outside the cylinder
		float borderFix = 0.1f;
		float minDistance = radius + borderFix;
		int curIndex = 0;
		for (ItemNode node: set.values()) {
			// evenly divide the circle among the items (in radians)
			float angle = ((float) (2.0f * Math.PI) / set.size()) * curIndex;

			float cylX = minDistance * ((float) Math.cos(angle));
			float cylY = -1 * minDistance * ((float) Math.sin(angle));
			node.setLocalTranslation(new Vector3f(cylX, cylY, zOffset));
			curIndex++;

			node.update();
		}
	}

	// check whether an entry belongs to this lane (using the entryLookup set)
	public boolean containsEntry(DataRecord addEntry) {
		// we do not have an existing lookup set
		if (entryLookup == null) {
			entryLookup = new HashSet<DataRecord>();
			for (DataRecord newEntry: entries) {
				entryLookup.add(newEntry);
			}
		}
		return entryLookup.contains(addEntry);
	}

	// determine if the lane is linked to the current segment
	private void updateLink() {
		// pick up the current segment as target if there is none yet
		if ((LandeRen.instance.currentLevel.currentSegment != null) && (target == null) && (LandeRen.instance.currentLevel.currentSegment != this)) {
			target = LandeRen.instance.currentLevel.currentSegment;
			checkLink(entries, null);
		}

		// actually update the link if it exists
		if (linked) {
			// create the pulse if not present 
			if (pulse == null) {
				pulse = new Pulse(this);
			}
			pulse.attachController(target.getWorldTranslation());
		}

		// the selection changed, so remove the link
		if ((target != null) && (LandeRen.instance.currentLevel.currentSegment == null || (LandeRen.instance.currentLevel.currentSegment != target))) {
			if (pulse != null) {
				pulse.reset();
			}
			target = null;
			linked = false;
		}
	}

	// updates the label of the lane
	private void updateLabel() {
		if (labelNames == null) {
			return;
		}

		String labelText = null;
		if ((labelNames != null) && (labelNames.size() <= 3)) {
			boolean hasFirst = false;
			for (String cur: labelNames) {
				if (!hasFirst) {
					hasFirst = true;
					labelText = cur;
				}
				else {
					labelText += " " + cur;
				}
			}
		}
		// otherwise, we show the first and last
		else {
			labelText = labelNames.first() + strings[11] + labelNames.last();
		}

		if (label == null) {
			label = new LabelNode(labelText);
		}
		// attach to the lane
		if (!labelAttached) {
			labelAttached = true;
			attachChild(label);
		}
		
		// set the title/glow of the label
		label.updateLabel(labelText, glowLevel);
	}

	// link to the target if it contains one of the given entries
	private void checkLink(ArrayList<DataRecord> entryCheck, DataRecord singleRecord) {
		if ((target.track.level == track.level)) {
			// see if a record is found that matches
			if (entryCheck != null) {
				for (DataRecord entry: entryCheck) {
					if ((entry.userData == null) || (!((ListNode) entry.userData).hidden)) {
						if (target.containsEntry(entry)) {
							linked = true;
							break;
						}      
					}
				}
			}
			// check the single entry
			if (singleRecord != null) {
				if ((!((ListNode) singleRecord.userData).hidden) && target.containsEntry(singleRecord)) {
					linked = true;
				}
			}
		}
	}

	// add either a list of entries or a single entry to the lane
	public void addEntries(ArrayList<DataRecord> entryCheck, DataRecord singleRecord) {
		// check for a new link
		if ((target != null) && (!linked)) {
			checkLink(entryCheck, singleRecord);
		}

		if ((entryCheck != null) && (singleRecord == null)) {
			for (DataRecord newEntry: entryCheck) {
				addEntry(newEntry);
				insertEntry(newEntry);
			}
		}
		// if one entry was provided, add this (instead of iterating)
		else if ((singleRecord != null) && (entryCheck == null)) {
			addEntry(singleRecord);
			insertEntry(singleRecord);
		}
		else {
			System.out.println(strings[43] + (entryCheck == null) + strings[44] + (singleRecord == null));
		}
	}

	// verify that memory is available for adding a record/records
	private boolean canAddEntries() {
		if ((LandeRen.buildMode == 86632) && ShellSettings.debugMode) {
			return true;
		}
		// otherwise, stop adding if the memory use of this tier is too high
		else if (((track.level.index == 2) && (LandeRen.instance.ticker.usedMemory > 300000000)) ||
				((track.level.index == 1) && (LandeRen.instance.ticker.usedMemory > 500000000)) ||
				((track.level.index == 0) && (LandeRen.instance.ticker.usedMemory > 700000000))) {
			if (!LandeRen.instance.ticker.stopped) {
				LandeRen.instance.ticker.stopped = true;
				System.out.println(strings[28]);
				if (LandeRen.instance.debugNode != null) {
					LandeRen.instance.debugNode.closeFiles();
				}
				else {
					LandeRen.instance.closeFiles();
				}
			}
			return false;
		}
		else {
			return true;
		}
	}

	// add an entry to this lane
	private void addEntry(DataRecord entryCheck) {
		// verify that memory is available for adding a record/records
		if (canAddEntries()) {
			entries.add(entryCheck);
			if (entryLookup != null) {
				entryLookup.add(entryCheck);
			}
		}
	}

	// return the entries, or two summary entries if memory is short
	public ArrayList<DataRecord> buildEntries() {
		// verify that memory is available for adding a record/records
		if (canAddEntries()) {
			return entries;
		}
		
		String nullLevels = strings[12];
		// pad the path up to the fourth tier
		String levelName = track.path;
		for (int index = track.level.index + 1; index < 4; index++){
			levelName += strings[13];
		}		

		ArrayList<DataRecord> summaryEntries = new ArrayList<DataRecord>();
		summaryEntries.add(createEntry(levelName, nullLevels, leftScore, totalWeight / entryCount));	
		summaryEntries.add(createEntry(nullLevels, levelName, rightScore, totalWeight / entryCount));	

		return summaryEntries;
	}

	// create a tab-separated summary entry
	private DataRecord createEntry(String side1, String side2, long score, float entryWeight) { 
		StringBuilder levelBuilder = new StringBuilder(strings[19]);
		levelBuilder.append(String.valueOf(startTime));
		levelBuilder.append('\t');
		levelBuilder.append(side1);
		levelBuilder.append('\t');
		levelBuilder.append(side2);
		levelBuilder.append('\t');
		levelBuilder.append(String.valueOf(score));
		levelBuilder.append('|');
		levelBuilder.append(String.valueOf(entryWeight));
		levelBuilder.append('\t');
		DataRecord entry = new DataRecord(levelBuilder.toString());
		entry.userData = new ListNode(entry);
		return entry;
	}

	private void attachAll(int side, TreeMap<String, ItemNode> attachSet, TreeMap<String, ItemNode> curSet) {
		// exit immediately on a null set
		if (attachSet == null) {
			return;
		}

		for (Map.Entry<String, ItemNode> newNode: attachSet.entrySet()) {
			putMarker(side, curSet, newNode.getKey(), newNode.getValue());
		}
	}

	// put a marker in the map (merging repeat entries) 
	private void putMarker(int side, TreeMap<String, ItemNode> curSet, String key, ItemNode newItem) {
		ItemNode curNode = curSet.get(key);
		// item does not exist yet
		if (curNode == null) {
			curSet.put(key, newItem);

			// visible items go to the label instead of being attached
			if (newItem.info.visible) {
				if (labelNames == null) {
					labelNames = new TreeSet<String>();
				}
				labelNames.add(key);
				return;
			}

			attachMarker(side, newItem);	
		}
		// item exists, so it absorbs the new one
		else {
			curNode.absorb(newItem);
		}
	}

	// set the upper highlight and update the ids of the visible entries
	public void setHighlight(boolean curSelectValue) {
		highlightUpper = curSelectValue;
		for (DataRecord curEntry: entries) {
			// ignore hidden entries
			if ((curEntry.userData == null) || (!((ListNode) curEntry.userData).hidden)) {
				ItemIdRegistry.updateId(curEntry.description, curSelectValue);
			}
		}
	}

	// compare name parts up to endLevel (as far as both arrays reach)
	static public boolean matchesPrefix(String[] first, String[] second, int endLevel) {
		int index;
		for (index = 0; index <= endLevel; index++){
			if ((first.length <= index) || (second.length <= index)) {
				break;
			}
			if (!NodeManager.matches(first[index], second[index], index)) {
				return false;
			}
		}
		return true;
	}

	// check whether a side of an entry matches the track (or its owner)
	static public boolean matches(DataRecord curEntry, TreeNode track, int side) {
		TreeNode levelNode = track;
		if (track.owner != null) {
			levelNode = track.owner;
		} 
		return matchesSide(curEntry, levelNode.shortName, levelNode.level.index, side);
	}

	// check whether a side of an entry matches a name
	static public boolean matchesSide(DataRecord curEntry, String curNameTokens, int curLevel, int side) {
		return matchesPrefix(curNameTokens.split(strings[18]), curEntry.parts[side], curLevel);
	}

	private void removeFromMap(TreeMap<String, ItemNode> curSet, DataRecord curEntry) {
		// exit if the record is missing a tag
		if ((curEntry.tag == null) || (curEntry.tag.length() < 1)) {
			return;
		}

		String altTagParts[] = curEntry.tag.split(",");
		
		// decrease the weight of each displayed item
		for (String curPart: altTagParts) {
			if (!curPart.startsWith(strings[0])) {
				ItemNode curNode = curSet.get(curPart);
				if (curNode != null) {					
					curNode.weight -= (float) curEntry.bytes;
					// remove from the map if the total has been reduced to 0 (or less) 
					if (curNode.weight <= 0) {
						curSet.remove(curPart);
						detachChild(curNode);
					}
				}
			}
		}
	}

	// remove an entry from the scores and markers
	public void removeEntry(DataRecord curEntry) {
		curEntry.joinValues(1, curEntry.parts[1].length - 1);
		curEntry.joinValues(0, curEntry.parts[0].length - 1);

		// hidden entries were never inserted
		if ((curEntry.userData != null) && (((ListNode) curEntry.userData).hidden)) {
			return;
		}

		// check side 1 first
		if (matches(curEntry, track, 1)) {
			rightScore -= curEntry.bytes;

			// update the node (and remove it if no longer represented)
			removeFromMap(rightMarkers, curEntry);	

		}	
		// now side 0
		if (matches(curEntry, track, 0)) {
			leftScore -= curEntry.bytes;

			// update the node (and remove it if no longer represented)
			removeFromMap(leftMarkers, curEntry);	
		}
		entryCount--;
		totalWeight -= curEntry.weight;	

	}

	// detach all elements in the map
	private void detachAll(TreeMap<String, ItemNode> curNodes) {
		for (ItemNode curNode: curNodes.values()) {
			detachChild(curNode);
		}
	}

	// regenerate the lane display
	private void rebuild() {
		// reset all scores
		rightScore = 0;
		leftScore = 0;
		entryCount = 0;
		totalWeight = 0;

		// reset markers
		detachAll(leftMarkers);
		leftMarkers = new TreeMap<String, ItemNode>();
		detachAll(rightMarkers);
		rightMarkers = new TreeMap<String, ItemNode>();

		for (DataRecord curEntry: entries) {
			ListNode nodeInfo = ((ListNode) curEntry.userData);
			if (nodeInfo.flagged) {
				LandeRen.instance.ticker.markFlagged(nodeInfo);
			}
			insertEntry(curEntry);
		}

		// reset a hidden track that has scores again
		if ((track.hidden) && ((rightScore > 0) || (leftScore > 0))) {
			track.reset();
		}
	}

	// insert an entry into the scores and markers
	private void insertEntry(DataRecord curEntry) {
		// ignore hidden entries
		if ((curEntry.userData != null) && (((ListNode) curEntry.userData).hidden)) {
			return;
		}

		// update highlight if it matches a registered id
		if (ItemIdRegistry.containsId(curEntry)) {
			highlightUpper = true;
		}

		// check side 1 first
		if (matches(curEntry, track, 1)) {
			rightScore += curEntry.bytes;

			TreeMap<String, ItemNode> curNodes = TreeNode.parseLabels(curEntry, this);

			attachAll(1, curNodes, rightMarkers);
		}	
		// now side 0
		if (matches(curEntry, track, 0)) {
			// update the score for this side
			leftScore += curEntry.bytes;

			TreeMap<String, ItemNode> curNodes = TreeNode.parseLabels(curEntry, this);
			attachAll(0, curNodes, leftMarkers);
		}
		entryCount++;
		totalWeight += curEntry.weight;	
	}

	// get a map of the lane entries keyed by time
	public TreeMap<Long, DataRecord> getEntryMap() {
		TreeMap<Long, DataRecord> eMap = new TreeMap<Long, DataRecord>();
		fillEntryMap(eMap, null);
		return eMap;
	}

	// fill in the map of the entries keyed by time
	// filterSide optionally limits the entries to those matching either side
	public void fillEntryMap(TreeMap<Long, DataRecord> eMap, String[] filterSide) {
		long index = 0;
		for (DataRecord curEntry: entries) {
			// ignore hidden entries
			if (((curEntry.userData != null) && (((ListNode) curEntry.userData).hidden)) ||
				// if we have a filter active, ignore entries that don't match it
				((filterSide != null) && (!matchesPrefix(filterSide, curEntry.parts[0], 3)) && (!matchesPrefix(filterSide, curEntry.parts[1], 3)))) {
				continue;
			}
			eMap.put(new Long(curEntry.time + index), curEntry);
			index++;

			// after 50 entries, put in a jump marker and stop (except in build mode 86632)
			if ((LandeRen.buildMode != 86632) && (index > 50)) {
				long timeMarker = curEntry.time + index + 2;
				String nameMarker = strings[8] + String.valueOf(timeMarker) + strings[10] + strings[9];
				DataRecord entryFix = new DataRecord(nameMarker);
				eMap.put(new Long(timeMarker), entryFix);
				return;
			}
		}	
	}

	public void stop() {
		// reset the pulse, if any
		if (pulse != null) {
			pulse.reset();
		}

		if (LandeRen.instance.currentLevel.currentSegment == this) {
			LandeRen.instance.currentLevel.currentSegment = null;
		}
	}

	public void remove() {
		// reset the pulse, if any
		if (pulse != null) {
			pulse.reset();
		}
		disposeBase();
		this.track.detachChild(this);
	}

	// place each entry at the current level for the sides it matches
	public void placeEntries() {
		for (DataRecord curEntry: (ArrayList<DataRecord>) entries.clone()) {
			if (matches(curEntry, track, 1)) {
				LandeRen.instance.currentLevel.attachTo(curEntry, curEntry.parts[1], 0, 1);
			}
			if (matches(curEntry, track, 0)) {
				LandeRen.instance.currentLevel.attachTo(curEntry, curEntry.parts[0], 0, 0);
			}
		}
	}

	public long getDuration() {
		return track.level.timing.length;
	}

	public int getCount() {
		return (int) entryCount;
	}

	public long getRightScore() {
		return rightScore;
	}

	public long getLeftScore() {
		return leftScore;
	}

	// set the upper highlight if any entry has a registered id
	public void updateHighlight() {
		boolean found = false;
		for (DataRecord entry: entries) {
			if (ItemIdRegistry.containsId(entry)) {
				found = true;
				break;
			}
		}
		highlightUpper = found;
	}

	// add the weight of the entries included in the selected item
	private void updateBoosts(String localLabel) {
		for (DataRecord curEntry: entries) {
			// ignore hidden nodes
			if (!((ListNode) curEntry.userData).hidden) {
				if (LandeRen.instance.selectedItem.matchesRule(curEntry)) {
					if (matches(curEntry, track, 0)) {
						leftBoost += (float) curEntry.bytes;
					}
					if (matches(curEntry, track, 1)) {
						rightBoost += (float) curEntry.bytes;
					}
				}
			}
		}
	}

	// compute the boosts of both sides for the given label
	private void updateScores(String localLabel) {
		leftBoost = 0;
		rightBoost = 0;

		// report a track without a short name
		if (track.shortName == null) {
			System.out.println(strings[40] + track.path + strings[41]);
		}

		// with a selected item, use its entries instead
		if (LandeRen.instance.selectedItem != null) {
			updateBoosts(localLabel);
			return;
		}

		// does the label match the track's own name
		boolean upward = track.shortName != null && Lane.matchesPrefix(localLabel.split(strings[42]), track.shortName.split(strings[39]), 3);
		
		for (DataRecord curEntry: entries) {
			// ignore hidden nodes
			if ((curEntry.userData == null) || (!((ListNode) curEntry.userData).hidden)) {
				// side 0 matches
				if (matchesSide(curEntry, localLabel, 3, 0)) {
					if (upward) {
						leftBoost += (float) curEntry.bytes;
					}
					else {
						rightBoost += (float) curEntry.bytes;
					}
				}
				// side 1 matches
				if (matchesSide(curEntry, localLabel, 3, 1)) {
					if (upward) {
						rightBoost += (float) curEntry.bytes;
					}
					else {
						leftBoost += (float) curEntry.bytes;
					}
				}
			}
		}
	}
}
