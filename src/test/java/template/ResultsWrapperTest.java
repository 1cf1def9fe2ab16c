/*
 * Checks ResultsWrapper on results read by StandInCommLayer from stubs/sample-results.txt: area
 * screenshots with their descriptions, iteration over groups, areas and subareas, and the unit and
 * truncation of distances. ResultsWrapper is static, so every test loads the same results first
 * and clears the context afterwards.
 */
package template;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import mainform.CommonGroup;
import mainform.CommonResult;
import mainform.GroupResult;
import mainform.ModelResults;
import mainform.ResultData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInCommLayer;

public class ResultsWrapperTest
{
	/**
	 * Screenshot files are created here, so each test gets its own folder, deleted after the test.
	 */
	@Rule
	public TemporaryFolder Folder = new TemporaryFolder();

	private ResultData Result;

	/**
	 * Reports group 100 and the keys 1, 2, 3, 5 and 51 of the sample's active result.
	 */
	static ResultData load() throws Exception
	{
		// StandInCommLayer parses the whole file in its constructor and throws if it finds no
		// model or no active result.
		StandInCommLayer comm = new StandInCommLayer("stubs/sample-results.txt");
		ModelResults results = comm.getModelResults();
		ResultData res = results.getActiveResult();
		// Area 5 is a group result; its subareas, such as 51, exist only after this call, and the
		// layer throws if the file holds no subarea records for it.
		comm.loadGroupResults((GroupResult)res.getAreaByKey(5));
		// Key 51 is a subarea of 5, passed together with the top-level keys; "mm" is the unit
		// appended to distances.
		ResultsWrapper.setResults(results, new CommonGroup[] {res.getGroup(0)}, new int[] {1, 2, 3, 5, 51}, "mm");
		return res;
	}

	/**
	 * ResultsWrapper keeps its context and screenshots in static state, so leaving them set would
	 * leak into the next test.
	 */
	static void reset()
	{
		ResultsWrapper.setContextGroup(null);
		ResultsWrapper.setContextArea(null);
		ResultsWrapper.setContextSubarea(null);
		ResultsWrapper.setContextFeature(null);
		ResultsWrapper.setColorScaleImageName("");
		ResultsWrapper.clearAreaScreenshots();
	}

	/**
	 * Writes a real 4×4 PNG so that code reading the screenshot gets a valid image.
	 */
	static File png(TemporaryFolder folder) throws Exception
	{
		File file = folder.newFile("shot.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Before
	public void setUp() throws Exception
	{
		Result = load();
	}

	@After
	public void tearDown()
	{
		reset();
	}

	@Test
	public void testScreenshots() throws Exception
	{
		CommonResult area = Result.getAreaByKey(1);
		File file = png(Folder);
		ResultsWrapper.addAreaScreenshot(area, 4, 4, file.getPath(), "Too close");
		// An empty path and a null description are accepted; the description then reads as "".
		ResultsWrapper.addAreaScreenshot(Result.getAreaByKey(2), 4, 4, "", null);
		ResultsWrapper.setContextArea(area);
		assertEquals("Too close", ResultsWrapper.getTextVariableValue("area_description"));
		assertEquals("", ResultsWrapper.getAreaDescription(Result.getAreaByKey(2)));
		assertNotNull(ResultsWrapper.getAreaScreenshot(area));
		ResultsWrapper.removeAreaScreenshot(area);
		// Removing the screenshot also deletes its file.
		assertFalse(file.exists());
		assertNull(ResultsWrapper.getAreaScreenshot(area));
	}

	@Test
	public void testIteration()
	{
		assertEquals(Arrays.asList(Result.getGroup(0)), ResultsWrapper.getGroups());
		// Without a context group, all reported top-level areas are listed in key order, and
		// subarea 51 is left out.
		assertEquals(Arrays.asList(1, 2, 3, 5), keys(ResultsWrapper.getAreas()));
		ResultsWrapper.setContextGroup(Result.getGroup(0));
		// A context group narrows the areas to its members, 1 and 2.
		assertEquals(Arrays.asList(1, 2), keys(ResultsWrapper.getAreas()));
		assertEquals(Arrays.asList(51), keys(ResultsWrapper.getSubareas(5)));
		assertTrue(ResultsWrapper.getSubareas(1).isEmpty());
		assertEquals(2, ResultsWrapper.getRelatedFeatures(1).size());
	}

	@Test
	public void distancesTruncateToFiveDecimals() throws Exception
	{
		// Distances are cut, not rounded, to five decimals: -2.3456789 gives -2.34567, where
		// rounding would give -2.34568. The value 0.29 stays as it is.
		ResultsWrapper.setContextArea(new CommonResult(7, "Gasket", 0, 0.29, 1, 0, "", new double[3], null));
		ResultsWrapper.setContextSubarea(new CommonResult(71, "Gasket edge", 0, -2.3456789, 1, 0, "", new double[3], null));
		assertEquals("0.29 mm", ResultsWrapper.getTextVariableValue("area_distance"));
		assertEquals("-2.34567 mm", ResultsWrapper.getTextVariableValue("subarea_distance"));
	}

	/**
	 * Maps the areas to their keys so lists can be compared by value.
	 */
	private static List keys(Vector areas)
	{
		List keys = new ArrayList();
		for (Object area : areas)
			keys.add(((CommonResult)area).getKeyIndex());
		return keys;
	}
}
