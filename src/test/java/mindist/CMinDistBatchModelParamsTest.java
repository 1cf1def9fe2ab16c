/*
 * Checks the batch parameters of one model: reading and writing values by name, deciding assembly
 * from the file path, and passing values into analysis parameters. One call adds a per-solid
 * entry, and a later call copies the analysis-wide values.
 */
package mindist;

import static org.junit.Assert.*;

import org.junit.Test;

public class CMinDistBatchModelParamsTest {

    @Test
    public void valuesByNameAndAssembly() throws Exception {
        CMinDistBatchModelParams params = new CMinDistBatchModelParams();
        params.setValueByName("Geometry", "2");
        params.setValueByName("WholeAssembly", "false");
        assertEquals("2", params.getValueByName("Geometry"));
        assertEquals("false", params.getValueByName("WholeAssembly"));
        try {
            params.getValueByName("Depth");
            fail();
        } catch (Exception e) {
        }
        // Only the last extension counts, regardless of case: "TOP.ASM" is an assembly, and
        // "top.asm.prt" is not.
        params.setValueByName("SolidFilePath", "C:/models/TOP.ASM");
        assertTrue(params.isAssembly());
        params.setValueByName("SolidFilePath", "C:/models/top.asm.prt");
        assertFalse(params.isAssembly());
    }

    @Test
    public void solidRelatedParamsInsideAndOutsideAssemblyAndUpdate() throws Exception {
        CMinDistBatchModelParams params = new CMinDistBatchModelParams();
        params.setValueByName("SolidName", "bolt.prt");
        params.setValueByName("name", "bolt");
        params.setValueByName("path", "2 5");
        params.setValueByName("Geometry", "3");
        params.setValueByName("ClearanceMode", "1");
        params.setValueByName("MasterModelPath", "frame.asm");
        CMinDistAnalysisParams analysis = new CMinDistAnalysisParams(false);
        analysis.setMeshSize(0.7);
        // With an assembly path, the solid is named by "name", the assembly and "path", giving
        // "bolt|top.asm 2 5". With null, the next call falls back to SolidName. Each call appends,
        // so these are entries 0 and 1.
        params.createSolidRelatedParams(analysis, "top.asm");
        params.createSolidRelatedParams(analysis, null);
        CMinDistSolidRelatedParams inside = analysis.getMinDistSolidRelatedParams(0);
        assertEquals("bolt|top.asm 2 5", inside.getSolid().toString());
        assertEquals(3, inside.getGeometry());
        // The mesh size is taken from the analysis parameters, not from the batch values.
        assertEquals(0.7, inside.getMeshSize(), 0);
        assertEquals("bolt.prt", analysis.getMinDistSolidRelatedParams(1).getSolid().toString());

        // updateParams copies ClearanceMode and MasterModelPath into the analysis parameters.
        params.updateParams(analysis);
        assertEquals(1, analysis.getClearanceMode());
        assertEquals("frame.asm", analysis.getMasterModelPath());
    }
}
