/*
 * Checks by-name access to per-result parameters and the serialize round trip of per-solid
 * parameters, including the composite ProSolid string.
 */
package mindist;

import static org.junit.Assert.*;

import mainform.ModelInfo;

import module.CSerializer;

import org.junit.Test;

public class CMinDistResultParamsTest {

    @Test
    public void resultValuesByName() throws Exception {
        CMinDistResultParams params = new CMinDistResultParams();
        params.setValueByName("FromEdge", "1");
        params.setValueByName("MeshSize", "0.3");
        assertEquals("1", params.getValueByName("FromEdge"));
        assertEquals("0.3", params.getValueByName("MeshSize"));
        try {
            params.getValueByName("Depth");
            fail();
        } catch (Exception e) {
        }
    }

    @Test
    public void solidReadsBackThroughWrapper() throws Exception {
        CMinDistSolidRelatedParams params = new CMinDistSolidRelatedParams();
        // ProSolid is stored as one string holding '|' and spaces, and it must come back unchanged
        // after serializing.
        params.setValueByName("ProSolid", "bolt|top.asm 2 5");
        params.setValueByName("Geometry", "3");
        CMinDistSolidRelatedParams fresh = new CMinDistSolidRelatedParams();
        CSerializer.deserializeParams(CSerializer.serializeParams(params), fresh);
        assertEquals("bolt|top.asm 2 5", fresh.getValueByName("ProSolid"));
        assertEquals("3", fresh.getValueByName("Geometry"));
        // The suggested mesh size is formatted with a grouping separator, so 1234.5 reads
        // "1,234.5".
        assertEquals("1,234.5", CMinDistSolidRelatedParams.getSuggestedMeshSizeString(new ModelInfo(1234.5)));
    }
}
