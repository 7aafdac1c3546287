<#include "/common/page.ftl">
<#-- model: base, data (attribute rows), current_node_no, product_node_no, bizUUUD4RiskType -->
<#macro val v><#if v?is_date>${v?string("yyyy-MM-dd")}<#elseif v?is_boolean>${v?c}<#else>${v}</#if></#macro>
<@page title="险种信息">
<#assign names = data?map(a -> a.stored_field!"")>
<form id="riskInfo" method="post" action="${base!}/saveRiskInfo.do">
  <input type="hidden" name="current_node_no" value="${current_node_no!}">
  <input type="hidden" name="root_node_no" value="${product_node_no!}">
  <input type="hidden" name="bizUUUD4RiskType" value="${bizUUUD4RiskType!}">
  <table>
  <#list data as a>
    <#assign ui = a.ui_type!"">
    <tr><th>${a.attr_name!}<#if (a.not_null!"") == "Y"> *</#if></th><td>
    <#if ui == "file">
      <span id="file_${a.biz_uuid}">${(a.file_name!"")?has_content?then(a.file_name, "(未上传)")}</span>
      <input type="file" id="up_${a.biz_uuid}">
      <button type="button" onclick="upload('${a.biz_uuid}')">上传</button>
    <#elseif a.attrOptValueList?? && a.attrOptValueList?has_content>
      <select name="${a.stored_field!}">
        <option value=""></option>
        <#list a.attrOptValueList as o><option value="${o.option_value!}"<#if (o.option_value!"") == (a.field_value!"")?string> selected</#if>>${o.option_name!}</option></#list>
      </select>
    <#elseif ui == "markdown">
      <textarea name="${a.biz_uuid}" rows="4" cols="60">${a.field_value!}</textarea>
    <#else>
      <input name="${a.stored_field!}" value="<#if a.field_value??><@val a.field_value/></#if>">
    </#if>
    <small>${a.stored_tab!}.${a.stored_field!}</small></td></tr>
  </#list>
  <#-- the save reads these besides the attributes -->
  <#if !names?seq_contains("is_main_risk")>
    <tr><th>主附险类型 *</th><td><select name="is_main_risk"><option></option><option value="M">主险 M</option><option value="A">附加险 A</option><option value="W">豁免险 W</option></select></td></tr>
  </#if>
    <tr><th>上级险种(险种信息节点)</th><td><input name="parent_risk_uuid"> <small>附加险/豁免险</small></td></tr>
    <tr><th>必选</th><td><select name="is_required"><option></option><option value="M">必选</option><option value="S">可选</option></select></td></tr>
    <tr><th>推荐</th><td><input name="is_recommend"></td></tr>
  </table>
  <button type="submit">保存</button>
</form>
<script>
function upload(bizUuid) {
  var f = document.getElementById('up_' + bizUuid).files[0];
  if (!f) { return; }
  var fd = new FormData();
  fd.append('file', f);
  fd.append('uploadService', 'riskServiceImp.saveFile');
  fd.append('file_node_no', bizUuid);
  fd.append('size', f.size);
  fetch('/doFileUploader.do', {method: 'POST', body: fd}).then(function (r) { return r.json(); }).then(function (res) {
    document.getElementById('reply').textContent = JSON.stringify(res, null, 1);
    if (res.flag === 'success') { document.getElementById('file_' + bizUuid).textContent = f.name; }
  });
}
</script>
</@page>
