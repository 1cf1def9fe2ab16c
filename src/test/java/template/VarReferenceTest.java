/*
 * Checks how VarReference resolves template elements into text and images, using the same loaded
 * results as ResultsWrapperTest. The tag chooses the source: var for result and context variables,
 * msg for messages, and user_var for variables defined through DocumentUserVar. Static image
 * settings are reset after each test.
 */
package template;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import mainform.CommonResult;
import mainform.GroupResult;
import mainform.RelatedFeature;
import mainform.ResultData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class VarReferenceTest
{
	@Rule
	public TemporaryFolder Folder = new TemporaryFolder();

	private ResultData Result;

	@Before
	public void setUp() throws Exception
	{
		Result = ResultsWrapperTest.load();
	}

	@After
	public void tearDown()
	{
		ResultsWrapperTest.reset();
		// The image directory and the list of used images are static, so they are cleared along
		// with the ResultsWrapper context.
		VarReference.setImageDirectory("");
		VarReference.clearUsedImages();
	}

	private static VarReference ref(String tag, String name) throws Exception
	{
		// Builds a detached element, so only the tag and the optional name attribute reach
		// VarReference.
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement(tag);
		if (name != null)
			e.setAttribute("name", name);
		return new VarReference(e);
	}

	private static String text(String name) throws Exception
	{
		return ref("var", name).getStringValue();
	}

	@Test
	public void testStringValues() throws Exception
	{
		assertEquals("Clearance check", text("ANALYSIS_NAME"));
		assertEquals("1", text("reported_ok_areas"));
		// Without a context group, group_areas reports 6; once a group is the context, it drops to
		// 2.
		assertEquals("6", text("group_areas"));
		// Limits from the analysis parameters carry the "mm" unit. Grouping has no unit.
		assertEquals("0.0 mm", text("params:LowerLimit"));
		assertEquals("1", text("params:Grouping"));
		assertEquals("Minimum Distance", ref("msg", "MinDist").getStringValue());

		CommonResult area = Result.getAreaByKey(1);
		ResultsWrapper.setContextGroup(Result.getGroup(0));
		ResultsWrapper.setContextArea(area);
		ResultsWrapper.setContextSubarea(((GroupResult)Result.getAreaByKey(5)).getResultByKey(51));
		ResultsWrapper.setContextFeature((RelatedFeature)area.getRelatedFeatures().next());
		assertEquals("2", text("group_areas"));
		assertEquals("0.12 mm", text("area_distance"));
		// The "area:" prefix reads the area's own result parameter, here without a unit. The
		// subarea MeshSize below does carry one.
		assertEquals("30.0", text("area:MinAngle"));
		assertEquals("Pin pocket top", text("subarea_name"));
		assertEquals("0.4 mm", text("subarea:MeshSize"));
		assertEquals("101", text("feature_id"));

		UserText author = new UserText("author");
		author.setValue("Eva");
		DocumentUserVar.define(author);
		assertEquals("Eva", ref("user_var", "author").getStringValue());
	}

	@Test
	public void testErrors() throws Exception
	{
		// A missing name is rejected when the reference is built, not when it is read.
		assertThrows(XMLTemplateException.class, () -> ref("var", null));
		// area_name fails because no context area is set in this test.
		for (String name : new String[] {"nope", "area_name", "params:Nope"})
			assertThrows(name, XMLTemplateException.class, () -> text(name));
		assertThrows(XMLTemplateException.class, () -> ref("user_var", "nope").getStringValue());
		// A message has no image, so both the image and its source throw.
		assertThrows(XMLTemplateException.class, () -> ref("msg", "logo").getImageValue());
		assertThrows(XMLTemplateException.class, () -> ref("msg", "logo").getImageSource());
		DocumentUserVar.define(new UserText("author"));
		// A text user variable cannot give an image.
		assertThrows(XMLTemplateException.class, () -> ref("user_var", "author").getImageValue());
	}

	@Test
	public void testImages() throws Exception
	{
		File shot = ResultsWrapperTest.png(Folder);
		CommonResult area = Result.getAreaByKey(1);
		ResultsWrapper.setContextGroup(Result.getGroup(0));
		ResultsWrapper.setContextArea(area);
		ResultsWrapper.addAreaScreenshot(area, 4, 4, shot.getPath(), null);
		ResultsWrapper.setColorScaleImageName(shot.getPath());
		UserScreenshot view = new UserScreenshot("view");
		view.setImageFile(shot.getPath());
		DocumentUserVar.define(view);
		for (String name : new String[] {"group_icon", "area_filters", "area_screenshot", "color_scale", "logo"})
			assertNotNull(name, ref("var", name).getImageValue());
		assertNotNull(ref("user_var", "view").getImageValue());

		// Sources are relative to the image directory: a built-in icon gives its file name, and a
		// user screenshot gives its file's base name.
		VarReference.setImageDirectory("img");
		assertEquals("img/area2_small.png", ref("var", "area_icon").getImageSource());
		assertEquals("img/shot.png", ref("user_var", "view").getImageSource());
		// Two images are recorded as used, one of them the screenshot's full path rather than its
		// img/ source.
		assertEquals(2, VarReference.getUsedImages().length);
		assertTrue(Arrays.asList(VarReference.getUsedImages()).contains(shot.getPath()));

		// A screenshot variable reads as "" until it has a description, then as that description's
		// text.
		assertEquals("", ref("user_var", "view").getStringValue());
		view.setDescription(new UserText("view"));
		view.getDescription().setValue("Front view");
		assertEquals("Front view", ref("user_var", "view").getStringValue());
	}
}
