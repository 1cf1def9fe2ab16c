/*
 * Checks that the minimum distance analysis parameters can be written with CSerializer and read
 * back into a fresh instance or a copy, name by name. It also checks that createInstance resets
 * the limits to the application defaults, which parameters carry a unit, and that an unknown name
 * is rejected.
 */
package mindist;

import static org.junit.Assert.*;

import mainform.Settings;

import module.CSerializer;

import org.junit.Test;

public class CMinDistAnalysisParamsTest {

    @Test
    public void everyNameReadsBackIntoFreshInstanceAndCopy() throws Exception {
        CMinDistAnalysisParams params = new CMinDistAnalysisParams(true);
        params.setValueByName("ClearanceMode", "1");
        // The path holds ';', which ends each name=value pair in the serialized text, so the round
        // trip has to keep a value containing it intact.
        params.setValueByName("MasterModelPath", "C:\\models\\top;1.asm");
        params.setValueByName("MeshSize", "0.25");
        params.setValueByName("LowerLimit", "0.5");
        params.setValueByName("UpperLimit", "3.0");
        params.setValueByName("Grouping", "0");
        String text = CSerializer.serializeParams(params);
        CMinDistAnalysisParams fresh = new CMinDistAnalysisParams(false);
        CSerializer.deserializeParams(text, fresh);
        String[] names = params.getParameterNames();
        // The loop below compares all six names, so a seventh parameter would fail here until the
        // count is raised.
        assertEquals(6, names.length);
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], params.getValueByName(names[i]), fresh.getValueByName(names[i]));

        CMinDistAnalysisParams copy = (CMinDistAnalysisParams)params.createCopy();
        assertEquals(text, CSerializer.serializeParams(copy));
        // The copy keeps the true passed to the constructor, not only the values reachable by
        // name.
        assertTrue(copy.assemblyOnly());
        // The interval joins the lower and upper limit with '-', giving "0.5-3.0" for 0.5 and 3.0.
        assertEquals("0.5-3.0", params.getIntervalString());
        try {
            params.getValueByName("Depth");
            fail();
        } catch (Exception e) {
        }
    }

    @Test
    public void createInstanceTakesDefaultLimitsFromSettings() {
        CMinDistAnalysisParams params = new CMinDistAnalysisParams(true);
        params.setValueByName("UpperLimit", "3.0");
        // createInstance drops the 3.0 set above: the upper limit comes back as the Settings
        // default, while assemblyOnly is kept.
        params = (CMinDistAnalysisParams)params.createInstance();
        assertEquals(Settings.getHandle().getAppSettings().getDefaultUpperLimit(), params.getUpperLimit(), 0);
        assertTrue(params.assemblyOnly());
    }

    @Test
    public void limitsAndMeshSizeAreWithUnit() {
        CMinDistAnalysisParams params = new CMinDistAnalysisParams(false);
        assertTrue(params.isWithUnit("LowerLimit"));
        assertTrue(params.isWithUnit("UpperLimit"));
        assertTrue(params.isWithUnit("MeshSize"));
        assertFalse(params.isWithUnit("ClearanceMode"));
    }
}
